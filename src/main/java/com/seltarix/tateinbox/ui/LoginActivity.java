/*
 * Drives an SMS-code login: the user enters a phone number, asks for a code, then sends number and
 * code once the agreement box is ticked. Input is checked on the device before any request is
 * made. A code request that succeeds starts a 60-second countdown that locks the resend button. A
 * login that succeeds stores the user id, sets a push alias, posts a LoginEvent and opens the main
 * route, and the countdown subscription is kept in a field so onDestroy can dispose it.
 */
package com.seltarix.tateinbox.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.seltarix.tateinbox.R;
import com.seltarix.tateinbox.base.FoodBaseActivity;
import com.seltarix.tateinbox.entity.LoginResultBean;
import com.seltarix.tateinbox.entity.ResultBean;
import com.seltarix.tateinbox.event.LoginEvent;
import com.seltarix.tateinbox.http.FoodRequest;
import com.seltarix.tateinbox.http.callback.ResultCallBack;
import com.seltarix.tateinbox.http.utils.HttpResultHandler;
import com.seltarix.tateinbox.utils.AndroidScheduler;
import com.seltarix.tateinbox.utils.SpUserUtils;
import com.me.commlib.utils.MyToastUtils;
import com.me.commlib.utils.RegexUtils;
import com.me.commlib.view.dialog.CommonLoadingDialog;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/food/login")
public class LoginActivity extends FoodBaseActivity {

    /**
     * Intent extra read in init; when it is absent or 0 the back arrow is hidden, and any other
     * value shows it, so callers that let the user leave this screen must pass a non-zero value.
     */
    public static final String FOOD_LOGIN_STAUTA = "food_login_status";
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.etPhone)
    EditText etPhone;
    @BindView(R.id.etSmsCode)
    EditText etSmsCode;
    @BindView(R.id.tvGetSmsCode)
    TextView tvGetSmsCode;
    @BindView(R.id.cbXy)
    CheckBox cbXy;
    @BindView(R.id.tvLogin)
    TextView tvLogin;
    /**
     * Holds the running countdown so onDestroy can stop it; each new countdown replaces the
     * reference.
     */
    private Disposable mDisposable;
    /**
     * Countdown length in seconds, used both as the tick count for intervalRange and as the start
     * of the label.
     */
    private final long timeCount = 60;
    private String phone;
    private String smsCode;
    private int foodLoginStatus;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        foodLoginStatus = getIntent().getIntExtra(FOOD_LOGIN_STAUTA, 0);
        if (foodLoginStatus == 0) {
            ivBack.setVisibility(View.GONE);
        } else {
            ivBack.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.ivBack, R.id.tvGetSmsCode, R.id.tvXieyi, R.id.tvLogin})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.tvGetSmsCode:
                // Checks run empty first, then format via RegexUtils, so only a number that passes
                // both reaches getVerificationCode.
                phone = etPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    MyToastUtils.showWarnToast("请输入手机号");
                } else if (!(RegexUtils.isMobileNo(phone))) {
                    MyToastUtils.showWarnToast("手机号错误");
                } else {
                    getVerificationCode();
                }
                break;
            case R.id.tvLogin:
                // Checks stop at the first failure, so the user sees one warning at a time: empty
                // phone, bad phone, empty code, then an unticked agreement box.
                phone = etPhone.getText().toString().trim();
                smsCode = etSmsCode.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    MyToastUtils.showWarnToast("请输入手机号");
                } else if (!(RegexUtils.isMobileNo(phone))) {
                    MyToastUtils.showWarnToast("手机号错误");
                } else if (TextUtils.isEmpty(smsCode)) {
                    MyToastUtils.showWarnToast("请输入短信验证码");
                } else if (!cbXy.isChecked()) {
                    MyToastUtils.showWarnToast("请同意用户协议");
                } else {
                    toLogin(phone, smsCode);
                }
                break;
            case R.id.tvXieyi:
                // Opens the agreement page by route; the checkbox is left as it was.
                ARouter.getInstance().build("/food/setting/reg_xy").navigation();
                break;
        }
    }

    /**
     * Reads the field again at call time rather than using the phone field, and a bad number here
     * gives an error toast rather than a warning.
     */
    private void getVerificationCode() {
        phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            MyToastUtils.showWarnToast("请输入手机号");
        } else if (!(RegexUtils.isMobileNo(phone))) {
            MyToastUtils.showErrorToast("手机号错误");
        } else {
            sendSms(phone);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops pending ticks so the countdown lambdas no longer touch the views of a destroyed
        // activity.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        super.onDestroy();
    }

    @SuppressLint("SetTextI18n")
    public void doSMSTimer() {

        tvGetSmsCode.setTextColor(getResources().getColor(R.color.color_999999));
        tvGetSmsCode.setBackgroundResource(R.drawable.btn_getsmscode_enable);
        tvGetSmsCode.setEnabled(false);

        // intervalRange(0, 60, 0, 1 s) emits 0 to 59 starting at once, so the label reads 60s, 59s
        // and so on down to 1s, and completion follows the last tick at about 59 seconds,
        // restoring the colour, background, enabled state and label.
        mDisposable = Flowable.intervalRange(0, timeCount, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidScheduler.mainThread())
                .doOnNext(aLong -> tvGetSmsCode.setText((timeCount - aLong) + "s重发"))
                .doOnComplete(() -> {
                    tvGetSmsCode.setTextColor(getResources().getColor(R.color.tv_red_color));
                    tvGetSmsCode.setBackgroundResource(R.drawable.btn_getsmscode_normal);
                    tvGetSmsCode.setEnabled(true);
                    tvGetSmsCode.setText("点击获取");
                }).subscribe();
    }

    private void sendSms(String phone) {
        CommonLoadingDialog loadingDialog = new CommonLoadingDialog(getContext());
        FoodRequest.sendSmsCode(phone, "1", new ResultCallBack<ResultBean<Object>>(this, loadingDialog) {
            @Override
            public void onSuccess(ResultBean<Object> resultBean) {
                // Only a response that HttpResultHandler accepts starts the countdown; any other
                // outcome leaves the button enabled so the user can try again.
                if (HttpResultHandler.handler(getApplicationContext(), resultBean)) {
                    MyToastUtils.showSuccessToast("短信发送成功");
                    tvGetSmsCode.setEnabled(false);
                    doSMSTimer();
                }
            }
        });
    }


    private void toLogin(String phone, String code) {
        CommonLoadingDialog loadingDialog = new CommonLoadingDialog(getContext());
        FoodRequest.toLogin(phone, code, new ResultCallBack<ResultBean<LoginResultBean>>(this, loadingDialog) {
            @Override
            public void onSuccess(ResultBean<LoginResultBean> resultBean) {
                // A null data payload ends here without a message: the screen stays open and
                // nothing is stored.
                if (HttpResultHandler.handler(getContext(), resultBean)) {
                    LoginResultBean loginResultBean = resultBean.getData();
                    if (loginResultBean != null) {
                        // The alias is the fixed prefix followed by the user id; 2 is the sequence
                        // number passed to JPush.
                        JPushInterface.setAlias(getApplicationContext(), 2, "HZYH" + loginResultBean.getUser_id());
                        SpUserUtils.setUserId(loginResultBean.getUser_id());
                        MyToastUtils.showSuccessToast(resultBean.getMsg());
                        // Listeners hear of the login before the main screen opens, then this
                        // screen finishes so Back does not return to it.
                        EventBus.getDefault().post(new LoginEvent());
                        ARouter.getInstance().build("/food/main").navigation();
                        finish();
                    }
                }
            }
        });
    }
}
