/*
 * Shares a web link to one of four targets through the Umeng share SDK: WeChat chat, WeChat
 * Moments, QQ and QZone. setShareContent stores the title, description and URL. Each target row
 * calls goShare with its platform, which wraps those values and a bundled thumbnail image in a
 * UMWeb card and starts a ShareAction. The ShareAction shows toasts on start, success and error.
 * setShareContent should run before any row is tapped, since goShare reads the fields as they are
 * at that moment.
 */
package com.seltarix.tateinbox.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.seltarix.tateinbox.R;
import com.me.commlib.utils.MyToastUtils;
import com.me.commlib.view.dialog.BaseBottomDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareDialog extends BaseBottomDialog {
    private Activity activity;
    private String title,content,shareUrl;
    public ShareDialog(Context context) {
        super(context);
        // The cast throws ClassCastException unless the dialog is built with an Activity, which
        // ShareAction needs.
        activity = (Activity) context;
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_share;
    }

    @Override
    public void initView(Context context) {
        findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.llWx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goShare(SHARE_MEDIA.WEIXIN);
            }
        });
        findViewById(R.id.llWxFriend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goShare(SHARE_MEDIA.WEIXIN_CIRCLE);
            }
        });
        findViewById(R.id.llQQFriend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goShare(SHARE_MEDIA.QQ);
            }
        });
        findViewById(R.id.llQQZon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goShare(SHARE_MEDIA.QZONE);
            }
        });
    }

    public void setShareContent(String title,String content,String shareUrl){
        this.title = title;
        this.content = content;
        this.shareUrl = shareUrl;
    }


    /**
     * The dialog stays open after sharing starts, so the user can pick another target or close it.
     */
    private void goShare(SHARE_MEDIA plat){
        UMImage image = new UMImage(getContext(), R.mipmap.share_image);
        UMWeb web = new UMWeb(shareUrl, title, content, image);
        new ShareAction(activity).setPlatform(plat).withMedia(web).setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                MyToastUtils.showSuccessToast("第三方应用启动中..请等待");
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                MyToastUtils.showSuccessToast("分享成功");
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                MyToastUtils.showErrorToast("分享失败");
            }

            // A cancelled share shows no toast.
            @Override
            public void onCancel(SHARE_MEDIA share_media) {

            }
        }).share();
    }
}
