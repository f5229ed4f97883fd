/*
 * Shows a text page, the registration agreement for type 0 (the default) or "about us" for type 1,
 * by fetching HTML from getAbout. The HTML is wrapped with a viewport and image styles and loaded
 * into a web view with zoom turned off.
 */
package com.seltarix.tateinbox.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.seltarix.tateinbox.R;
import com.seltarix.tateinbox.base.FoodBaseActivity;
import com.seltarix.tateinbox.entity.AdBean;
import com.seltarix.tateinbox.entity.ResultBean;
import com.seltarix.tateinbox.http.FoodRequest;
import com.seltarix.tateinbox.http.callback.ResultCallBack;
import com.seltarix.tateinbox.http.utils.HttpResultHandler;

@Route(path = "/food/setting/reg_xy")
public class RegXyActivity extends FoodBaseActivity {

    public static final String TYPE = "type";

    @BindView(R.id.webView)
    BridgeWebView webView;

    private int pageType = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_reg_xy;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);

        // A missing extra gives 0; any value other than 0 or 1 sets no title but still loads the
        // type "2" page.
        pageType = getIntent().getIntExtra(TYPE, 0);
        if (pageType == 0) {
            setTitleText("注册协议");
        }else if (pageType == 1) {
            setTitleText("关于我们");
        }

        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setDefaultFontSize(14);

        getRegxy();
    }

    private void getRegxy() {
        String type;
        // Page type 0 asks for "3" and every other page type asks for "2".
        if (pageType == 0) {
            type = "3";
        }else {
            type = "2";
        }
        FoodRequest.getAbout(type, new ResultCallBack<ResultBean<AdBean>>() {
            @Override
            public void onSuccess(ResultBean<AdBean> result) {
                if (HttpResultHandler.handler(RegXyActivity.this.getContext(), result)) {
                    AdBean adBean = result.getData();
                    // An empty text leaves the web view blank.
                    if (!TextUtils.isEmpty(adBean.getA_text())) {
                        webView.loadDataWithBaseURL(null,
                                getHtmlData(adBean.getA_text()),
                                "text/html",
                                "UTF-8", null);
                    }
                }
            }
        });
    }

    /**
     * 给html片段加上viewport和img样式，图片宽度不超过屏幕宽度，高度按比例自适应
     **/
    private String getHtmlData(String bodyHTML) {
        String head = "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;}</style></head>";
        return "<html>" + head + "<body>" + bodyHTML + "</body></html>";
    }
}
