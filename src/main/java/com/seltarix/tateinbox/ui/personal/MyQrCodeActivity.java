/*
 * Shows the user's invitation QR code and lets the user save it or share a registration link. init
 * requests the code once; its callback builds the image URL, displays it and stores it in
 * imageUrl, which the save button reads later. Both buttons ask for write-storage permission on
 * Android 6.0 and later before acting, and act at once on older versions, where permissions are
 * granted at install time.
 */
package com.seltarix.tateinbox.ui.personal;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.seltarix.tateinbox.R;
import com.seltarix.tateinbox.base.FoodBaseActivity;
import com.seltarix.tateinbox.entity.QrCodeBean;
import com.seltarix.tateinbox.entity.ResultBean;
import com.seltarix.tateinbox.http.FoodRequest;
import com.seltarix.tateinbox.http.callback.ResultCallBack;
import com.seltarix.tateinbox.http.utils.HttpResultHandler;
import com.seltarix.tateinbox.utils.CommUtils;
import com.seltarix.tateinbox.utils.FoodImageUtils;
import com.seltarix.tateinbox.utils.SpUserUtils;
import com.seltarix.tateinbox.view.dialog.ShareDialog;
import com.me.commlib.base.BasePermissionActivity;
import com.me.commlib.utils.MyToastUtils;
import com.me.commlib.view.dialog.CommonLoadingDialog;

import java.util.List;

@Route(path = "/food/personal/qrcode")
public class MyQrCodeActivity extends FoodBaseActivity {

    @BindView(R.id.ivQrCode)
    ImageView ivQrCode;

    /**
     * Empty until the QR code request succeeds; saving is skipped while it is empty, so a save
     * tapped before the load ends or after a failed load does nothing.
     */
    private String imageUrl;

    @Override
    public int getLayoutId() {
        return R.layout.activity_qr_code;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setTitleText("我的二维码");
        getQrCode();
    }

    @OnClick({
            R.id.btnSave,
            R.id.btnShare
    })
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSave:
                // Runtime permissions exist only from API 23 (M); below that the install-time
                // grant applies, so the save runs directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestRuntimePermission(new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    }, new BasePermissionActivity.PermissionListener() {
                        @Override
                        public void onGranted() {
                            if (!TextUtils.isEmpty(imageUrl)) {
                                CommUtils.savePhoto(getContext(), imageUrl);
                            }
                        }

                        @Override
                        public void onDenied(List<String> denidePerssions) {
                            // Denial only shows a toast; nothing is saved.
                            MyToastUtils.showInfoToast("请开启文件存储权限！！！");
                        }
                    });
                } else {
                    if (!TextUtils.isEmpty(imageUrl)) {
                        CommUtils.savePhoto(getContext(), imageUrl);
                    }
                }
                break;
            case R.id.btnShare:
                // Sharing waits for the same storage permission before opening the dialog; a
                // denial shows the same toast and no dialog.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestRuntimePermission(new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    }, new BasePermissionActivity.PermissionListener() {
                        @Override
                        public void onGranted() {
                            ShareDialog shareDialog = new ShareDialog(getContext());
                            shareDialog.show();
                            // The share link carries the stored user id as its user_id query
                            // value, so the registration it leads to is tied to this user.
                            shareDialog.setShareContent("好食之家", "下载好食之家，享受新鲜、健康、美味、超值的外卖订餐服务", "http://h5.shop.example/#/user/register?user_id=" + SpUserUtils.getUserId());
                        }

                        @Override
                        public void onDenied(List<String> denidePerssions) {
                            MyToastUtils.showInfoToast("请开启文件存储权限！！！");
                        }
                    });
                } else {
                    ShareDialog shareDialog = new ShareDialog(getContext());
                    shareDialog.show();
                    shareDialog.setShareContent("好食之家", "下载好食之家，享受新鲜、健康、美味、超值的外卖订餐服务", "http://h5.shop.example/#/user/register?user_id=" + SpUserUtils.getUserId());
                }
                break;
        }
    }

    private void getQrCode() {
        // The loading dialog is handed to the callback's constructor rather than shown here, so
        // when it appears and closes is left to ResultCallBack.
        CommonLoadingDialog commonLoadingDialog = new CommonLoadingDialog(getContext()) ;
        FoodRequest.getQRCode(new ResultCallBack<ResultBean<QrCodeBean>>(getContext(),commonLoadingDialog) {
            @Override
            public void onSuccess(ResultBean<QrCodeBean> result) {
                // Only a result HttpResultHandler accepts sets imageUrl; a rejected one leaves the
                // image blank and the save button with nothing to save.
                if (HttpResultHandler.handler(getContext(), result, true)) {
                    QrCodeBean qrCodeBean = result.getData();
                    // The same host-plus-path URL is both displayed and kept in imageUrl, so the
                    // saved image matches the one shown. The host is the server of the base URL
                    // setting, which serves the path it returned.
                    imageUrl = FoodImageUtils.imageUrl(qrCodeBean.getQRcode());
                    FoodImageUtils.setGoodsImage(ivQrCode, imageUrl);
                }
            }
        });
    }

}
