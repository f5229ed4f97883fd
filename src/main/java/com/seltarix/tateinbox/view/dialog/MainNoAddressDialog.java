package com.seltarix.tateinbox.view.dialog;

import android.content.Context;

import com.seltarix.tateinbox.R;

/**
 * Centered notice that the user has no delivery address yet: the notice of AddressNoPassDialog
 * with its own text. Callers make it non-cancelable, so its only button leads to the add-address
 * screen and closes the dialog.
 */
public class MainNoAddressDialog extends AddressNoPassDialog {

    public MainNoAddressDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_main_no_address;
    }
}
