/*
 * Stand-in for JPush's common service (cn.jiguang.sdk:jpush), which the app's PushService
 * extends. JPush needs the JPush push server, which can't be had here; the service offers no
 * binding.
 */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
