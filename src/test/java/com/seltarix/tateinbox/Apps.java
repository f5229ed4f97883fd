package com.seltarix.tateinbox;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import com.me.commlib.http.ApiFactory;
import com.me.commlib.http.BaseResultCallBack;
import com.me.commlib.http.HttpManager;
import com.seltarix.tateinbox.entity.CommListBean;
import com.seltarix.tateinbox.entity.CouponBean;
import com.seltarix.tateinbox.entity.FirstAddressBean;
import com.seltarix.tateinbox.entity.GoodsBean;
import com.seltarix.tateinbox.entity.LoginResultBean;
import com.seltarix.tateinbox.entity.OrderJBean;
import com.seltarix.tateinbox.entity.OrderResultBean;
import com.seltarix.tateinbox.entity.ResultBean;
import com.seltarix.tateinbox.http.FoodRequest;
import com.seltarix.tateinbox.http.service.FoodService;
import com.seltarix.tateinbox.ui.MainActivity;
import com.seltarix.tateinbox.utils.SpUserUtils;

import server.FoodServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test helpers: the backend replacement on the port of the base-URL setting, waiting for it, and the screens. */
public class Apps {

    /** Screens a test built, destroyed after it by closeAll(): none stays subscribed to the app's events. */
    private static final List<ActivityController<?>> screens = new ArrayList<>();
    private static long lastTap;

    /** One server for the whole run: every test class shares Robolectric's one sandbox. */
    public static FoodServer server;

    public static synchronized FoodServer startServer() {
        if (server == null) {
            int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.base_url)).getPort();
            server = FoodServer.start(port);
        }
        return server;
    }

    /** Logs in (or registers) the phone through the app's own requests and stores the user id. */
    public static String login(String phone) {
        startServer();
        call(cb -> FoodRequest.sendSmsCode(phone, "1", cb));
        String id = Apps.<LoginResultBean>call(cb -> FoodRequest.toLogin(phone, server.smsCode(phone), cb)).getData().getUser_id();
        assertNotNull(id);
        SpUserUtils.setUserId(id);
        return id;
    }

    /** Logs in, with an approved default address (reviewed on the next start-up address request); the user id. */
    public static String customer(String phone) {
        String id = login(phone);
        call(cb -> FoodRequest.addAddress("望京科技园A座", "赵一", phone, "朝阳区", "望京街道", "望京东路8号", "1", cb));
        firstAddress();
        return id;
    }

    /** Adds the goods to the logged-in user's basket, once a time. */
    public static void add(String pgId, int times) {
        for (int i = 0; i < times; i++) ok(cb -> FoodRequest.addOrDeleteGoods(pgId, "1", cb));
    }

    /** One of each goods paid from the balance (topped up), with the coupon of that c_full; the order id. */
    public static String paidOrder(String userId, String couponFull, String... pgIds) {
        for (String pgId : pgIds) add(pgId, 1);
        String ids = Apps.<List<GoodsBean>>call(FoodRequest::getShopList).getData().stream()
                .map(GoodsBean::getS_id).collect(Collectors.joining(","));
        String coupon = couponFull == null ? "0" : Apps.<CommListBean<CouponBean>>call(cb -> FoodRequest.getSelectCoupList(1, "", ids, cb))
                .getData().getData().stream().filter(c -> c.getC_full().equals(couponFull)).findFirst().get().getUc_id();
        OrderJBean j = Apps.<OrderJBean>call(cb -> FoodRequest.orderJieSuan(ids, coupon, cb)).getData();
        Apps.server.recharge(userId, j.getTotal_price());
        return Apps.<String>call(cb -> FoodRequest.orderBalancePay(ids, coupon,
                j.getTimearr().get(0).getTime(), j.getAddress().getR_id(), cb)).getData();
    }

    /** The server delivers an order once its owner has been shown it. */
    public static String deliveredOrder(String userId, String... pgIds) {
        String orderId = paidOrder(userId, null, pgIds);
        Apps.<OrderResultBean>call(cb -> FoodRequest.getOrderDetail(orderId, cb));
        return orderId;
    }

    /** Signs the phone up with an inviter, as the invite link's web page does (the app sends none). */
    public static void signUpInvited(String phone, String inviter) {
        call(cb -> FoodRequest.sendSmsCode(phone, "1", cb));
        String code = server.smsCode(phone);
        Apps.<LoginResultBean>call(cb -> HttpManager.getInstance().execute(
                ApiFactory.getApiService(FoodService.class).toLogin(phone, code, inviter, ""), cb));
    }

    /** WeChat as its SDK finds it on a phone: its package, signed with WeChat's certificate, naming its pay screen. */
    public static void installWeChat() throws ReflectiveOperationException {
        Field cert = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        cert.setAccessible(true);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature((String) cert.get(null))};
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = weChat.packageName;
        weChat.applicationInfo.metaData = new Bundle();
        weChat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.plugin.wallet_index.ui.OrderHandlerUI");
        shadowOf(app().getPackageManager()).installPackage(weChat);
    }

    /** Runs the step with the network down (the app's requests go to a closed port) until its failure's toast shows. */
    public static void offline(Runnable step) {
        ApiFactory.init("http://127.0.0.1:1/");
        try {
            idle();
            ShadowToast.reset();
            step.run();
            waitFor(() -> toast() != null);
        } finally {
            ApiFactory.init(app().getString(R.string.base_url));
        }
    }

    /** Runs the main looper until the condition holds (answers arrive on OkHttp's threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            sleep();
        }
    }

    /** Runs the main looper for a while, letting pending requests answer. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown TextView whose text is exactly {@code text}, or null. */
    public static TextView findText(View v, String text) {
        if (v == null || !v.isShown()) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the shown text, or the nearest clickable view holding it, as a finger would. */
    public static void clickText(Activity activity, String text) {
        View v = findText(activity.getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("no text on screen: " + text);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A test class's rule: the server before each test, closeAll() after it. */
    public static TestRule screens() {
        return new ExternalResource() {
            @Override
            protected void before() {
                startServer();
            }

            @Override
            protected void after() {
                closeAll();
            }
        };
    }

    /** Builds the started screen (of the class expected) and keeps it for closeAll(). */
    public static <T extends Activity> ActivityController<T> start(Class<T> cls, Intent intent) {
        assertNotNull("nothing started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        screens.add(c);
        settle(300);
        return c;
    }

    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return start(cls, intent).get();
    }

    /** The launcher screen, as the user starts the app. */
    public static ActivityController<MainActivity> launch() {
        return start(MainActivity.class, app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
    }

    /** Opens the launcher's Mine tab and taps the entry; returns the screen it opens, of the class. */
    public static <A extends Activity> ActivityController<A> fromMine(int entry, Class<A> cls) {
        MainActivity main = launch().get();
        Apps.clickText(main, "我的");
        forgetRouted();
        tap(main.findViewById(entry));
        return start(cls, routed());
    }

    public static void closeAll() {
        for (ActivityController<?> c : screens) c.pause().stop().destroy();
        screens.clear();
    }

    /** The next screen started from the application context (ARouter navigation). */
    public static Intent routed() {
        return shadowOf(app()).getNextStartedActivity();
    }

    public static void forgetRouted() {
        while (routed() != null) ;
    }

    /** Builds the screen the app started last (waiting for one; earlier ones are skipped); it must be of the class. */
    public static <A extends Activity> A routed(Class<A> cls) {
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent last = null;
        for (Intent i; (i = routed()) != null; ) last = i;
        return open(cls, last);
    }

    public static Intent route(String path) {
        ARouter.getInstance().build(path).navigation();
        return routed();
    }

    /** A tap a second after the last one: FoodUtils.isFastClick drops faster taps. */
    public static void tap(View v) {
        long wait = lastTap + 1050 - System.currentTimeMillis();
        if (wait > 0) settle(wait);
        idle(); // ButterKnife takes one click per looper turn
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        lastTap = System.currentTimeMillis();
        settle(50);
    }

    public static void tapText(Activity a, String text) {
        tap(findText(a.getWindow().getDecorView(), text));
    }

    /** Clicks and lets the looper run (ButterKnife's click guard re-enables clicks by a post). */
    public static void click(View v) {
        v.performClick();
        idle();
    }

    public static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    /** The view of the main screen's tab of the class. */
    public static View fragment(MainActivity main, Class<? extends Fragment> cls) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) return f.getView();
        throw new AssertionError(cls.getName());
    }

    /** The view of the id in an activity, a dialog or a view. */
    public static View view(Object of, int id) {
        View root = of instanceof Activity ? ((Activity) of).getWindow().getDecorView()
                : of instanceof Dialog ? ((Dialog) of).getWindow().getDecorView() : (View) of;
        return root.findViewById(id);
    }

    public static String text(Object of, int id) {
        return ((TextView) view(of, id)).getText().toString();
    }

    public static void type(Object of, int id, String text) {
        ((EditText) view(of, id)).setText(text);
    }

    public static RecyclerView list(Activity a) {
        return a.findViewById(R.id.rcv);
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps the view and waits for the toast it leads to (which may follow a server answer). */
    public static String toast(View v) {
        idle(); // ButterKnife takes a view's next tap only once the looper has run
        ShadowToast.reset();
        v.performClick();
        waitFor(() -> toast() != null);
        return toast();
    }

    /** Waits for the expected value (answers arrive on OkHttp's threads). */
    public static void await(String expected, Supplier<String> shown) {
        try {
            waitFor(() -> expected.equals(shown.get()));
        } catch (AssertionError e) {
            assertEquals(expected, shown.get());
        }
    }

    /** Waits for the toast. */
    public static void await(String toast) {
        await(toast, ShadowToast::getTextOfLatestToast);
    }

    /** The latest dialog of the class once it shows (not a loading dialog). */
    public static Dialog dialog(Class<? extends Dialog> cls) {
        waitFor(() -> cls.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    public static void clickInDialog(Dialog d, String text) {
        TextView v = findText(d.getWindow().getDecorView(), text);
        assertNotNull(text, v);
        v.performClick();
        settle(50);
    }

    /** Clicks the text in the latest dialog, which must be showing. */
    public static void clickInDialog(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        clickInDialog(d, text);
    }

    /** The basket tab's badge (beside its icon and title), or "" while hidden. */
    public static String badge(MainActivity main) {
        View bar = ((ViewGroup) main.findViewById(R.id.navigationBar)).getChildAt(1);
        TextView badge = (TextView) ((ViewGroup) findText(bar, "购物篮").getParent().getParent()).getChildAt(1);
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }

    /** The row holding the text, scrolling the lists under root to it as a finger would. */
    public static View row(View root, String text) {
        View v = findText(root, text);
        for (RecyclerView list : lists(root, new ArrayList<>())) {
            for (int i = 0; v == null && i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                idle();
                v = findText(root, text);
            }
        }
        assertNotNull(text, v);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    private static List<RecyclerView> lists(View v, List<RecyclerView> found) {
        if (v instanceof RecyclerView && v.isShown()) found.add((RecyclerView) v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) lists(((ViewGroup) v).getChildAt(i), found);
        return found;
    }

    /** Pulls the refresh layout down and lets go. */
    public static void pull(View layout) {
        finger(layout, 20, 60, 600);
    }

    /** A finger down at the first height, moving through the others, then up: one height is a tap. */
    public static void finger(View v, float... ys) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, ys[0], 0));
        for (int i = 1; i < ys.length; i++) v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, ys[i], 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, ys[ys.length - 1], 0));
        idle();
    }

    /** Sends one of the app's requests and waits for its answer. */
    @SuppressWarnings("unchecked")
    public static <T> ResultBean<T> call(Consumer<BaseResultCallBack<ResultBean<T>>> request) {
        final Object[] out = {null};
        request.accept(new BaseResultCallBack<ResultBean<T>>() {
            @Override
            public void onSuccess(ResultBean<T> r) {
                out[0] = r;
            }
        });
        waitFor(() -> out[0] != null);
        return (ResultBean<T>) out[0];
    }

    /** As call(), for an answer of code 200. */
    public static <T> ResultBean<T> ok(Consumer<BaseResultCallBack<ResultBean<T>>> request) {
        ResultBean<T> r = call(request);
        assertEquals(200, r.getCode());
        return r;
    }

    /** The start-up address request, after which the server reviews pending addresses. */
    public static ResultBean<FirstAddressBean> firstAddress() {
        return call(FoodRequest::getFirstAddress);
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
