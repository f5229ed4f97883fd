package com.seltarix.tateinbox.view.dialog;

import android.content.Context;

import com.seltarix.tateinbox.R;

/**
 * Bottom confirm dialog for emptying the shopping cart: the confirm dialog of ClearAcheDialog
 * with its own text. Confirm notifies the listener with an empty string, which clears the cart.
 */
public class ClearShopDialog extends ClearAcheDialog {

    public ClearShopDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_clear_shop;
    }
}
