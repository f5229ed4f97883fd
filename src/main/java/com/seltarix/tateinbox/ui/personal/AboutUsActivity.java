/*
 * Routed activity that displays the about-us layout returned by getLayoutId and sets the page
 * title in init after the base class's own init has run.
 */
package com.seltarix.tateinbox.ui.personal;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.seltarix.tateinbox.R;
import com.seltarix.tateinbox.base.FoodBaseActivity;

/**
 * 关于我们
 */
@Route(path = "/food/setting/aboutus")
public class AboutUsActivity extends FoodBaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setTitleText("关于我们");
    }
}
