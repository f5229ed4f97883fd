/*
 * Launches the main screen under Robolectric, checks by visible text that the five bottom tabs
 * exist, then checks that choosing 我的 shows the personal panel with its sign-in prompt.
 */
package com.seltarix.tateinbox;

import android.view.View;

import com.seltarix.tateinbox.ui.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public final TestRule screens = Apps.screens();

    @Test
    public void launcherShowsFiveTabsAndMineTab() {
        MainActivity main = Apps.launch().get();
        View root = main.getWindow().getDecorView();
        for (String tab : new String[]{"首页", "订餐", "购物篮", "订单", "我的"}) {
            assertNotNull(tab, Apps.findText(root, tab));
        }
        Apps.clickText(main, "我的");
        // Lets the tab switch finish before the visibility of llPersonal is read.
        Apps.settle(300);
        assertTrue(main.findViewById(R.id.llPersonal).isShown());
        assertNotNull(Apps.findText(root, "登录/注册"));
    }
}
