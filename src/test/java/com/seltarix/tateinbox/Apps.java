package com.seltarix.tateinbox;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import com.me.commlib.http.BaseResultCallBack;
import com.seltarix.tateinbox.entity.LoginResultBean;
import com.seltarix.tateinbox.entity.ResultBean;
import com.seltarix.tateinbox.http.FoodRequest;
import com.seltarix.tateinbox.utils.SpUserUtils;

import server.FoodServer;

import static org.robolectric.Shadows.shadowOf;

/** Test helpers: the backend replacement on the port of the base-URL setting, and waiting for it. */
public class Apps {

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
        final boolean[] sent = {false};
        FoodRequest.sendSmsCode(phone, "1", new BaseResultCallBack<ResultBean<Object>>() {
            @Override
            public void onSuccess(ResultBean<Object> r) {
                sent[0] = true;
            }
        });
        waitFor(() -> sent[0]);
        final String[] id = {null};
        FoodRequest.toLogin(phone, server.smsCode(phone), new BaseResultCallBack<ResultBean<LoginResultBean>>() {
            @Override
            public void onSuccess(ResultBean<LoginResultBean> r) {
                id[0] = r.getData().getUser_id();
            }
        });
        waitFor(() -> id[0] != null);
        SpUserUtils.setUserId(id[0]);
        return id[0];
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

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
