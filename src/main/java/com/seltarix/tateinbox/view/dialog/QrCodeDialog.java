/*
 * Centered dialog that shows a QR image loaded from a URL and offers two actions. Share opens a
 * ShareDialog whose link carries the current user id, and it only proceeds when
 * FoodUtils.isLogin(true) returns true. Save hands the stored URL to OnSavePhotoInterface and
 * leaves the actual saving to the caller.
 */
package com.seltarix.tateinbox.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.seltarix.tateinbox.R;
import com.seltarix.tateinbox.utils.FoodImageUtils;
import com.seltarix.tateinbox.utils.FoodUtils;
import com.seltarix.tateinbox.utils.SpUserUtils;
import com.me.commlib.view.dialog.BaseCenterDialog;

public class QrCodeDialog extends BaseCenterDialog {
    private ImageView ivQrCode;
    private String imageUrl;
    private OnSavePhotoInterface onSavePhotoInterface;
    /**
     * Stored so the share handler can build a ShareDialog from the constructor's context.
     */
    private Context context;

    public QrCodeDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_qr_code;
    }

    @Override
    public void initView(Context context) {
        ivQrCode = findViewById(R.id.ivQrCode);

        findViewById(R.id.btnShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FoodUtils.isLogin(true)){
                    ShareDialog shareDialog = new ShareDialog(context);
                    // show is called before setShareContent, so the share content is set on a
                    // dialog that is already visible.
                    shareDialog.show();
                    shareDialog.setShareContent("盒中滋味","下载盒中滋味，享受新鲜、健康、美味、超值的外卖订餐服务","http://h5.shop.example/#/user/register?user_id=" + SpUserUtils.getUserId());
                }
            }
        });
        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If setImageUrl was never called, the callback receives null.
                if (onSavePhotoInterface != null){
                    onSavePhotoInterface.savePhoto(imageUrl);
                }
            }
        });
    }

    /**
     * Must be called after initView, since ivQrCode is bound there; the URL is kept so that save
     * reports the same image that is displayed.
     */
    public void setImageUrl(String imageUrl){
        this.imageUrl = imageUrl;
        FoodImageUtils.setGoodsImage(ivQrCode,imageUrl);
    }

    public interface OnSavePhotoInterface{
        void savePhoto(String imageUrl);
    }

    public OnSavePhotoInterface getOnSavePhotoInterface() {
        return onSavePhotoInterface;
    }

    public void setOnSavePhotoInterface(OnSavePhotoInterface onSavePhotoInterface) {
        this.onSavePhotoInterface = onSavePhotoInterface;
    }
}
