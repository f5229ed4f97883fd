package com.seltarix.tateinbox.view.dialog;

import android.content.Context;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.seltarix.tateinbox.R;
import com.me.commlib.view.dialog.BaseCenterDialog;

/**
 * Centered notice that the user has no delivery address yet. Callers make it non-cancelable, so
 * its only button leads to the add-address screen and closes the dialog.
 */
public class MainNoAddressDialog extends BaseCenterDialog {

    public MainNoAddressDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_main_no_address;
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
