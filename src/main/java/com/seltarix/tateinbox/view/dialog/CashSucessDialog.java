package com.seltarix.tateinbox.view.dialog;

import android.content.Context;

import com.seltarix.tateinbox.R;

/**
 * Centered notice that a cash withdrawal was applied for, with one button: the notice of
 * ApplySucessDialog with its own text.
 */
public class CashSucessDialog extends ApplySucessDialog {

    public CashSucessDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_cash_sucess;
    }
}
