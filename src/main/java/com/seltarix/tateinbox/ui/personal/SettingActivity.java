/*
 * Settings screen that shows the local cache size and, once the server's setting record arrives, a
 * QR image, a service phone number and a contact account name. init fills in the cache size first
 * and then starts getSetting, whose callback stores settingBean. The copy, dial and save-image
 * buttons read settingBean, so they do nothing until that request has succeeded. The other buttons
 * open an exit dialog, open the document route with type 1, or ask for confirmation before
 * clearing the cache and resetting the shown size.
 */
package com.seltarix.tateinbox.ui.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.seltarix.tateinbox.R;
import com.seltarix.tateinbox.base.FoodBaseActivity;
import com.seltarix.tateinbox.entity.ResultBean;
import com.seltarix.tateinbox.entity.SettingBean;
import com.seltarix.tateinbox.http.FoodRequest;
import com.seltarix.tateinbox.http.callback.ResultCallBack;
import com.seltarix.tateinbox.http.utils.HttpResultHandler;
import com.seltarix.tateinbox.utils.CommUtils;
import com.seltarix.tateinbox.utils.FoodImageUtils;
import com.seltarix.tateinbox.utils.FoodUtils;
import com.seltarix.tateinbox.view.dialog.ClearAcheDialog;
import com.seltarix.tateinbox.view.dialog.ExitDialog;
import com.me.commlib.utils.CacheUtil;
import com.me.commlib.utils.MyToastUtils;
import com.me.commlib.view.dialog.BaseBottomDialog;

@Route(path = "/food/setting")
public class SettingActivity extends FoodBaseActivity {


    @BindView(R.id.tvCash)
    TextView tvCash;

    @BindView(R.id.ivQrImage)
    ImageView ivQrImage;

    @BindView(R.id.tvPhone)
    TextView tvPhone;

    @BindView(R.id.tvWchatName)
    TextView tvWchatName;

    private SettingBean settingBean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setTitleText("设置");
        try {
            // Any exception while measuring the cache is only printed and leaves tvCash with its
            // layout text, so the settings request below still starts.
            tvCash.setText(CacheUtil.getTotalCacheSize(getApplicationContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        getSetting();

    }

    /**
     * One handler serves all six clickable views and branches on the clicked view's id.
     */
    @OnClick({R.id.rlAboutUs, R.id.rlLxkf, R.id.btnSave, R.id.rlClear, R.id.btnExit, R.id.btnFuzhi})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnExit:
                //退出

                ExitDialog exitDialog = new ExitDialog(this);
                exitDialog.show();

                break;
            case R.id.btnFuzhi:

                // settingBean stays null until getSetting's callback accepts a result, so an early
                // tap copies nothing and shows no toast.
                if (settingBean != null) {
                    //复制
                    FoodUtils.copyText(getApplicationContext(), settingBean.getA_WeChat());
                    MyToastUtils.showSuccessToast("已复制到剪切板");
                }


                break;
            case R.id.rlAboutUs:
                // The page opened here reads the int extra "type"; this screen always sends 1.
                ARouter.getInstance().build("/food/setting/reg_xy")
                        .withInt("type", 1).navigation();

                break;
            case R.id.rlLxkf:

                //打电话
                if (settingBean != null) {
                    FoodUtils.phoneDial(this, settingBean.getA_service());
                }
                break;
            case R.id.btnSave:

                //保存图片
                if (settingBean != null) {
                    // The server gives a relative image path, so imageUrl prefixes the base
                    // address before the photo is saved.
                    CommUtils.savePhoto(this,FoodImageUtils.imageUrl(settingBean.getA_img()));
                }

                break;
            case R.id.rlClear:

                ClearAcheDialog clearAcheDialog = new ClearAcheDialog(this);
                clearAcheDialog.show();
                // The listener is attached after show and runs only when the user confirms, so
                // cancelling leaves the cache and the label untouched.
                clearAcheDialog.setOnSureClickInterface(new BaseBottomDialog.OnSureClickInterface() {
                    @Override
                    public void onSureListener(Object content) {
                        CacheUtil.clearAllCache(getApplicationContext());
                        // The label is set to "0.00" directly rather than measured again after
                        // clearing.
                        tvCash.setText("0.00");
                        MyToastUtils.showSuccessToast("缓存清除成功");
                    }
                });


                break;
        }
    }

    private void getSetting() {
        // The "1" argument is passed to the request unchanged.
        FoodRequest.getSetting("1", new ResultCallBack<ResultBean<SettingBean>>() {
            @Override
            public void onSuccess(ResultBean<SettingBean> result) {

                // Fields and views are filled only when HttpResultHandler accepts the result;
                // otherwise settingBean keeps its previous value, which is null on first load.
                if (HttpResultHandler.handler(getContext(), result)) {

                    settingBean = result.getData();

                    FoodImageUtils.setGoodsImage(ivQrImage, FoodImageUtils.imageUrl(settingBean.getA_img()));

                    tvPhone.setText(settingBean.getA_service());

                    tvWchatName.setText(settingBean.getA_WeChat());

                }
            }
        });
    }
}
