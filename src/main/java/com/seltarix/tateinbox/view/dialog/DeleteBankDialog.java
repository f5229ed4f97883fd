package com.seltarix.tateinbox.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.seltarix.tateinbox.R;
import com.me.commlib.view.dialog.BaseBottomDialog;

/**
 * Bottom confirm dialog for deleting. The layout text asks about a bank card; setTitle and setMsg
 * replace it (the address screens ask about an address). Confirm notifies the listener with null
 * and closes.
 */
public class DeleteBankDialog extends BaseBottomDialog {
    private TextView tvTitle;
    private TextView tvMsg;

    public DeleteBankDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_delete_bank;
    }

    @Override
    public void initView(Context context) {
        tvTitle = findViewById(R.id.tvTitle);
        tvMsg = findViewById(R.id.tvMsg);
        findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.btnSure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSureClickInterface != null) {
                    onSureClickInterface.onSureListener(null);
                }
                // Some callers dismiss in the listener and some don't; a second dismiss does
                // nothing.
                dismiss();
            }
        });
    }

    /**
     * The views exist from the constructor on, so this works before or after show().
     */
    public DeleteBankDialog setTitle(String title) {
        tvTitle.setText(title);
        return this;
    }

    public DeleteBankDialog setMsg(String msg) {
        tvMsg.setText(msg);
        return this;
    }
}
