/*
 * Centered dialog with a single button that closes the dialog and then notifies an optional
 * listener, typed as BaseBottomDialog.OnSureClickInterface, passing an empty string because there
 * is no data to return.
 */
package com.seltarix.tateinbox.view.dialog;

import android.content.Context;
import android.view.View;

import com.seltarix.tateinbox.R;
import com.me.commlib.view.dialog.BaseBottomDialog;
import com.me.commlib.view.dialog.BaseCenterDialog;

public class ApplySucessDialog extends BaseCenterDialog {
    /**
     * Null until setOnSureClickInterface is called; the click handler checks for null, so the
     * dialog also works with no listener.
     */
    protected BaseBottomDialog.OnSureClickInterface onSureClickInterface;


    public ApplySucessDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_apply_sucess;
    }

    @Override
    public void initView(Context context) {
        findViewById(R.id.btnSure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // dismiss has already run by this point, so the dialog closes whether or not a
                // listener is set.
                if (onSureClickInterface != null) {
                    onSureClickInterface.onSureListener("");
                }
            }
        });
    }

    public void setOnSureClickInterface(BaseBottomDialog.OnSureClickInterface onSureClickInterface) {
        this.onSureClickInterface = onSureClickInterface;
    }

    public interface OnSureClickInterface<T> {
        void onSureListener(T dataBean);
    }
}
