/*
 * Stand-in for JPush's API (cn.jiguang.sdk:jpush). JPush needs the JPush push server, which
 * can't be had here; the alias is only kept in memory.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
    private static String alias;

    private JPushInterface() {
    }

    /**
     * Keeps the alias the app registers for pushes (sequence identifies the request).
     */
    public static void setAlias(Context context, int sequence, String alias) {
        JPushInterface.alias = alias;
        Log.d("JPushInterface", "setAlias #" + sequence + ": " + alias + " (kept locally, no push server)");
    }
}
