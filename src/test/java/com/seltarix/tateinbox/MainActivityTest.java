package com.seltarix.tateinbox;

import android.content.Intent;
import android.view.View;

import com.seltarix.tateinbox.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void server() {
        Apps.startServer();
    }

    @Test
    public void launcherShowsFiveTabsAndMineTab() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        MainActivity main = (MainActivity) Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        Apps.settle(300);
        View root = main.getWindow().getDecorView();
        for (String tab : new String[]{"首页", "订餐", "购物篮", "订单", "我的"}) {
            assertNotNull(tab, Apps.findText(root, tab));
        }
        Apps.clickText(main, "我的");
        Apps.settle(300);
        assertTrue(main.findViewById(R.id.llPersonal).isShown());
        assertNotNull(Apps.findText(root, "登录/注册"));
    }
}
