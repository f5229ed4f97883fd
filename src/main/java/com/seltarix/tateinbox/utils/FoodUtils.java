/*
 * Static helpers for the UI: red text spans, the dialer, a login check that can open the login
 * route, clipboard copy, and a shared fast-click throttle.
 */
package com.seltarix.tateinbox.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.alibaba.android.arouter.launcher.ARouter;

public class FoodUtils {

    /**
     * Colors characters from start inclusive to end exclusive, so (0, 2, "abcd") colors "ab".
     * Out-of-range indices make setSpan throw, and with EXCLUSIVE_EXCLUSIVE, text inserted at
     * either edge stays uncolored.
     */
    public static SpannableString colorSpanable(int start, int end, String str) {
        SpannableString spanableInfo = new SpannableString(str);
        spanableInfo.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0000")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanableInfo;
    }


    //打开拨号界面
    public static void phoneDial(Context context, String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still has to press
        // call.
        Intent phoneIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        context.startActivity(phoneIntent);
    }



    /**
     * 是否登录
     */
    public static boolean isLogin(boolean isToLogin) {
        // A null or empty stored id means not logged in. Only then, and only if isToLogin is true,
        // the login route opens with food_login_status 1.
        String userId = SpUserUtils.getUserId();
        if (TextUtils.isEmpty(userId)) {
            if (isToLogin)
                ARouter.getInstance().build("/food/login").withInt("food_login_status", 1).navigation();
            return false;
        }
        return true;
    }


    //复制
    public static void copyText(Context context, String content) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        ClipData mClipData = ClipData.newPlainText("Label", content);
        cm.setPrimaryClip(mClipData);

    }


    /**
     * lastClickTime is static, so every caller in the app shares one throttle window.
     */
    private static long lastClickTime;
    private static final int FAST_CLICK_DELAY_TIME = 1000;  // 快速点击间隔


    /**
     * 判断是否快速点击
     */
    public static boolean isFastClick() {
        // Each call moves the window, even a fast one. Calls at t, t+400 and t+1200 return false,
        // true and true, because 800 ms < 1000.
        long curClickTime = System.currentTimeMillis();
        boolean isClick2Fast = (curClickTime - lastClickTime) < FAST_CLICK_DELAY_TIME;
        lastClickTime = curClickTime;
        return isClick2Fast;
    }


}
