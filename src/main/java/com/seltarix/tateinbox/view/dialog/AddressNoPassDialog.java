package com.seltarix.tateinbox.view.dialog;

import android.content.Context;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.seltarix.tateinbox.R;
import com.me.commlib.view.dialog.BaseCenterDialog;

/**
 * Centered notice that the delivery address failed review (r_review "2"). The button opens the
 * add-address screen, as the home and order tabs do for a rejected address, and closes.
 */
public class AddressNoPassDialog extends BaseCenterDialog {

    public AddressNoPassDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_address_no_pass;
    }

    @Override
    public void initView(Context context) {
        findViewById(R.id.btnSure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/food/personal/address/add_address").navigation();
                dismiss();
            }
        });
    }
}
