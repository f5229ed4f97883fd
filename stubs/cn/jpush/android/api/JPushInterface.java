/*
 * Stand-in for JPush's API (cn.jiguang.sdk:jpush). JPush needs the JPush push server, which
 * can't be had here; the alias is only logged.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
    private JPushInterface() {
    }

    /**
     * Logs the alias the app registers for pushes (sequence identifies the request).
     */
    public static void setAlias(Context context, int sequence, String alias) {
        Log.d("JPushInterface", "setAlias #" + sequence + ": " + alias + " (not sent, no push server)");
    }
}
