package com.seltarix.tateinbox.view.dialog;

import android.content.Context;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.seltarix.tateinbox.R;
import com.seltarix.tateinbox.event.LoginEvent;
import com.seltarix.tateinbox.utils.SpUserUtils;
import com.me.commlib.view.dialog.BaseBottomDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * Bottom confirm dialog for logging out. Confirm does the logout itself: it clears the stored
 * user id, posts LoginEvent so the tabs show their logged-out state, opens the login screen (no
 * back arrow) and closes.
 */
public class ExitDialog extends BaseBottomDialog {

    public ExitDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_exit;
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
                // Without the status extra the login screen has no back arrow: only a login
                // leaves it, reopening the main screen for the new user.
                SpUserUtils.setUserId("");
                EventBus.getDefault().post(new LoginEvent());
                ARouter.getInstance().build("/food/login").navigation();
                dismiss();
            }
        });
    }
}
