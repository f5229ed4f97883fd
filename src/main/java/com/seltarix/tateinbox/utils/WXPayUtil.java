package com.seltarix.tateinbox.utils;

import android.app.Activity;

import com.seltarix.tateinbox.entity.WxBean;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付. The result comes back through wxapi.WXPayEntryActivity, which posts
 * WxPaySucessEvent when the order is paid.
 */
public class WXPayUtil {

    /**
     * Same app id as AppRegister.
     */
    public static final String APP_ID = "YOUR_WX_APP_ID";

    private static WXPayUtil instance;

    /**
     * Not synchronized, so call this from the main thread only.
     */
    public static WXPayUtil getInstance() {
        if (instance == null)
            instance = new WXPayUtil();
        return instance;
    }

    /**
     * Opens WeChat's pay screen with the parameters the server signed for this order.
     */
    public void wxPay(Activity activity, WxBean wxBean) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, APP_ID);
        api.registerApp(APP_ID);

        PayReq req = new PayReq();
        req.appId = wxBean.getAppid();
        req.partnerId = wxBean.getPartnerid();
        req.prepayId = wxBean.getPrepayid();
        req.packageValue = wxBean.getPackageValue();
        req.nonceStr = wxBean.getNoncestr();
        req.timeStamp = wxBean.getTimestamp();
        req.sign = wxBean.getSign();
        api.sendReq(req);
    }
}
