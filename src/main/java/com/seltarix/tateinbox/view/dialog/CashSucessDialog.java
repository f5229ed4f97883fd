package com.seltarix.tateinbox.view.dialog;

import android.content.Context;
import android.view.View;

import com.seltarix.tateinbox.R;
import com.me.commlib.view.dialog.BaseBottomDialog;
import com.me.commlib.view.dialog.BaseCenterDialog;

/**
 * Centered notice that a cash withdrawal was applied for, with one button. Like
 * ApplySucessDialog, the button closes the dialog and then notifies the listener.
 */
public class CashSucessDialog extends BaseCenterDialog {
    private BaseBottomDialog.OnSureClickInterface onSureClickInterface;

    public CashSucessDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_cash_sucess;
    }

    @Override
    public void initView(Context context) {
        findViewById(R.id.btnSure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onSureClickInterface != null) {
                    onSureClickInterface.onSureListener("");
                }
            }
        });
    }

    public void setOnSureClickInterface(BaseBottomDialog.OnSureClickInterface onSureClickInterface) {
        this.onSureClickInterface = onSureClickInterface;
    }
}
