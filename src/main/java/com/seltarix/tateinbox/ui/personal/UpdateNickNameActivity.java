/*
 * One screen edits either the real name or the nickname, chosen by the UPDATE_TYPE extra (0 for
 * name, any other value for nickname), and is prefilled from the LoginResultBean passed under
 * LOGIN_USERBEAN. Save trims the input and warns if it is empty. Otherwise it calls updateUserInfo
 * with the edited field plus the other field copied unchanged from the bean. updateUserInfo also
 * resends avatar, gender and birthday from that bean, so the request carries the whole profile.
 * When the server accepts it, the screen posts LoginEvent and UpdateUserEvent and closes.
 */
package com.seltarix.tateinbox.ui.personal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.seltarix.tateinbox.R;
import com.seltarix.tateinbox.base.FoodBaseActivity;
import com.seltarix.tateinbox.entity.LoginResultBean;
import com.seltarix.tateinbox.entity.ResultBean;
import com.seltarix.tateinbox.event.LoginEvent;
import com.seltarix.tateinbox.event.UpdateUserEvent;
import com.seltarix.tateinbox.http.FoodRequest;
import com.seltarix.tateinbox.http.callback.ResultCallBack;
import com.seltarix.tateinbox.http.utils.HttpResultHandler;
import com.me.commlib.utils.MyToastUtils;
import com.me.commlib.view.dialog.CommonLoadingDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * Describe:修改昵称，姓名
 */
@Route(path = "/food/personal/update_nickname")
public class UpdateNickNameActivity extends FoodBaseActivity {

    public static final String UPDATE_TYPE = "update_type";
    public static final String LOGIN_USERBEAN = "login_user_bean";
    private int type;//0：姓名  1：昵称
    @BindView(R.id.etName)
    EditText etName;

    @BindView(R.id.tvName)
    TextView tvName;

    private LoginResultBean loginResultBean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_update_nickname;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);

        // A missing extra defaults to 0, so the screen opens in name mode.
        type = getIntent().getIntExtra(UPDATE_TYPE, 0);

        loginResultBean = getIntent().getParcelableExtra(LOGIN_USERBEAN);

        if (type == 0) {
            setTitleText("修改姓名");
            etName.setHint("请输入您的真实姓名");
            tvName.setText("请输入您的真实姓名，最多12个字符");
            if (loginResultBean != null) {
                etName.setText(loginResultBean.getName());
            }
        } else {
            setTitleText("修改昵称");
            etName.setHint("请输入您的真实昵称");
            tvName.setText("请输入您的昵称，最多12个字符");
            if (loginResultBean != null) {
                etName.setText(loginResultBean.getNickname());
            }

        }


        // Input is trimmed before the empty check, so "   " counts as empty and only triggers the
        // warning toast.
        setRightText("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String inputText = etName.getText().toString().trim();
                if (type == 0) {//姓名
                    if (TextUtils.isEmpty(inputText)) {
                        MyToastUtils.showWarnToast("请输入姓名");
                    } else {
                        // The nickname comes from the bean unchanged, so saving a name leaves the
                        // nickname as it was.
                        updateUserInfo(inputText, loginResultBean.getNickname());
                    }
                } else {//昵称
                    if (TextUtils.isEmpty(inputText)) {
                        MyToastUtils.showWarnToast("请输入昵称");
                    } else {
                        updateUserInfo(loginResultBean.getName(), inputText);
                    }
                }


            }
        });
    }

    /**
     * The two parameters are the final name and nickname; every other profile field is taken from
     * loginResultBean at the time of the call.
     */
    private void updateUserInfo(String name, String nickName) {

        CommonLoadingDialog dialog = new CommonLoadingDialog(this);


        // This activity and the loading dialog are handed to the callback constructor together.
        FoodRequest.updateUserInfo(loginResultBean.getAvatar(), name, nickName, loginResultBean.getGender(), loginResultBean.getBirthday(), new ResultCallBack<ResultBean<Object>>(this, dialog) {
            @Override
            public void onSuccess(ResultBean<Object> result) {

                if (HttpResultHandler.handler(getApplicationContext(), result)) {

                    // Both events are posted before finish, so their subscribers receive them
                    // while this screen is closing.
                    EventBus.getDefault().post(new LoginEvent());
                    EventBus.getDefault().post(new UpdateUserEvent());

                    finish();
                }

            }
        });


    }
}
