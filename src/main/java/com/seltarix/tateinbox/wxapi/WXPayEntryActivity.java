/*
 * Screen that the WeChat SDK starts with a pay result. Each delivered intent, whether it arrives
 * at creation or later through onNewIntent, goes to the SDK, which calls back onReq or onResp.
 * Only a pay response with error code 0 posts WxPaySucessEvent for the paying screen. Unrecognised
 * intents, requests and responses all close this screen.
 */
package com.seltarix.tateinbox.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.seltarix.tateinbox.event.WxPaySucessEvent;
import com.seltarix.tateinbox.utils.WXPayUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat opens this screen (by its name <package>.wxapi.WXPayEntryActivity) with the pay result.
 * A paid order (errCode 0) is announced with WxPaySucessEvent; the screen then closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, WXPayUtil.APP_ID);
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls see the newest result.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // A cancelled or failed payment posts nothing, so the paying screen receives no event.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && resp.errCode == 0) {
            EventBus.getDefault().post(new WxPaySucessEvent());
        }
        finish();
    }
}
