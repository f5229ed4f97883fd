package com.seltarix.tateinbox.view.dialog;

import android.content.Context;
import android.widget.TextView;

import com.seltarix.tateinbox.R;

/**
 * Bottom confirm dialog for deleting: ClearAcheDialog's confirm with its own layout. The layout
 * text asks about a bank card; setTitle and setMsg replace it (the address screens ask about an
 * address). Callers that dismiss in the listener too are fine: a second dismiss does nothing.
 */
public class DeleteBankDialog extends ClearAcheDialog {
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
        super.initView(context);
        tvTitle = findViewById(R.id.tvTitle);
        tvMsg = findViewById(R.id.tvMsg);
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
