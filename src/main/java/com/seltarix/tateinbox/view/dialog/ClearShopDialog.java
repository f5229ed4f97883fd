package com.seltarix.tateinbox.view.dialog;

import android.content.Context;
import android.view.View;

import com.seltarix.tateinbox.R;
import com.me.commlib.view.dialog.BaseBottomDialog;

/**
 * Bottom confirm dialog for emptying the shopping cart. Confirm notifies the listener with an
 * empty string, which clears the cart, and closes.
 */
public class ClearShopDialog extends BaseBottomDialog {

    public ClearShopDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_clear_shop;
    }

    @Override
    public void initView(Context context) {
        findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.btnSure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is set after show(), so it is read at click time.
                if (onSureClickInterface != null) {
                    onSureClickInterface.onSureListener("");
                }
                dismiss();
            }
        });
    }
}
