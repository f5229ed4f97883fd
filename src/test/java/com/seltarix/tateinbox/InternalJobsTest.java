package com.seltarix.tateinbox;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.seltarix.tateinbox.ui.GoodsDetailActivity;
import com.seltarix.tateinbox.ui.MainActivity;
import com.seltarix.tateinbox.ui.OrderDetailActivity;
import com.seltarix.tateinbox.ui.fragment.ShopFragment;
import com.seltarix.tateinbox.ui.personal.MsgActivity;
import com.seltarix.tateinbox.utils.SpUserUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static com.seltarix.tateinbox.Apps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** App-internal jobs: a push notification opened, WeChat registration, the basket badge. */
@RunWith(RobolectricTestRunner.class)
public class InternalJobsTest {

    @Rule
    public final TestRule screens = Apps.screens();

    /** What the push SDK broadcasts when the user taps one of its notifications; returns the screen started. */
    private static Intent openNotification(String extraJson) {
        Intent push = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED");
        push.addCategory("com.seltarix.tateinbox");
        push.setPackage("com.seltarix.tateinbox");
        push.putExtra("cn.jpush.android.NOTIFICATION_ID", 7);
        push.putExtra("cn.jpush.android.EXTRA", extraJson);
        RuntimeEnvironment.getApplication().sendBroadcast(push);
        idle();
        return routed();
    }

    @Test
    public void pushNotificationOpensOrderOrMessagesOnlyWhenLoggedIn() {
        Apps.login("13900030007");

        // The app not running: the tap starts MainActivity, which opens the order of a type "2" push.
        ActivityController<MainActivity> c = start(MainActivity.class, openNotification("{\"type\":\"2\",\"id\":\"77\"}"));
        Intent detail = routed();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("77", detail.getStringExtra("order_id"));
        // Recreated (as on rotation), the screen doesn't open that push's order again.
        c.recreate();
        idle();
        assertNull(routed());

        // Running, on the Mine tab: another type opens the messages, and the home tab is selected.
        MainActivity main = c.get();
        tapText(main, "我的");
        assertFalse(main.findViewById(R.id.rlAddress).isShown());
        forgetRouted();
        c.newIntent(openNotification("{\"type\":\"1\",\"id\":\"3\"}"));
        Apps.settle(50);
        assertEquals(MsgActivity.class.getName(), routed().getComponent().getClassName());
        assertTrue(main.findViewById(R.id.rlAddress).isShown());

        // No extra data starts nothing; logged out, the push opens only the main screen.
        assertNull(openNotification(""));
        SpUserUtils.setUserId("");
        c.newIntent(openNotification("{\"type\":\"2\",\"id\":\"77\"}"));
        assertNull(routed());
    }

    @Test
    public void weChatRegistrationReachesWeChatWhenItsBroadcastArrives() throws Exception {
        installWeChat();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent register = null;
        for (Intent b : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("com.tencent.mm.plugin.openapi.Intent.ACTION_HANDLE_APP_REGISTER".equals(b.getAction())) register = b;
        }
        assertNotNull("no registration sent to WeChat", register);
        assertEquals("weixin://registerapp?appid=YOUR_WX_APP_ID", register.getStringExtra("_mmessage_content"));
        assertEquals("com.seltarix.tateinbox", register.getStringExtra("_mmessage_appPackage"));
    }

    @Test
    public void basketBadgeFollowsTheBasketAndTheVisibleListReloads() {
        customer("13900030008");
        ActivityController<MainActivity> c = launch();
        MainActivity main = c.get();
        assertEquals("", badge(main));

        // Each + on the menu posts UpdateNumberEvent, and the badge is fetched again.
        tapText(main, "订餐");
        RecyclerView goods = main.findViewById(R.id.rcvShop);
        Apps.waitFor(() -> goods.getChildCount() > 0);
        View plus = goods.getChildAt(0).findViewById(R.id.tvPlus);
        tap(plus);
        Apps.waitFor(() -> "1".equals(badge(main)));
        tap(plus);
        Apps.waitFor(() -> "2".equals(badge(main)));

        // On the basket tab, a dish added on its detail page (AddOrDelShopEvent) reloads the list.
        tapText(main, "购物篮");
        RecyclerView basket = fragment(main, ShopFragment.class).findViewById(R.id.rcv);
        Apps.waitFor(() -> basket.getAdapter().getItemCount() == 1);
        ARouter.getInstance().build("/food/goodsdetail").withString("goods_id", "7").navigation();
        GoodsDetailActivity detail = open(GoodsDetailActivity.class, routed());
        tap(detail.findViewById(R.id.llAddShop));
        await("成功加入购物篮");
        Apps.waitFor(() -> basket.getAdapter().getItemCount() == 2 && "3".equals(badge(main)));

        // Logged out, a new intent clears the badge instead of fetching it.
        SpUserUtils.setUserId("");
        c.newIntent(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Apps.settle(100);
        assertEquals("", badge(main));
    }
}
