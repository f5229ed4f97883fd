/*
 * Stand-in for ARouter's launcher (com.alibaba:arouter-api). The real ARouter finds its routes
 * only through its Gradle plugin or by reading the device's dex files; neither exists under
 * Robolectric, so there every navigation() would fail. This stand-in builds the path->activity
 * table from the activities declared in the app's manifest that carry @Route.
 */
package com.alibaba.android.arouter.launcher;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.HashMap;
import java.util.Map;

public final class ARouter {
    private static final String TAG = "ARouter";
    private static final ARouter INSTANCE = new ARouter();

    private static Application app;
    private static final Map<String, Class<?>> routes = new HashMap<>();

    private ARouter() {
    }

    /**
     * Reads the activities of the app's manifest and maps the path of each one's @Route to it.
     */
    public static synchronized void init(Application application) {
        app = application;
        routes.clear();
        PackageInfo info;
        try {
            info = application.getPackageManager()
                    .getPackageInfo(application.getPackageName(), PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "cannot read the manifest of " + application.getPackageName(), e);
            return;
        }
        if (info.activities == null) {
            return;
        }
        for (ActivityInfo activity : info.activities) {
            try {
                Class<?> cls = Class.forName(activity.name, false, application.getClassLoader());
                Route route = cls.getAnnotation(Route.class);
                if (route != null) {
                    routes.put(route.path(), cls);
                }
            } catch (ClassNotFoundException e) {
                Log.w(TAG, "activity in the manifest not found: " + activity.name);
            }
        }
        Log.i(TAG, "routes found: " + routes.keySet());
    }

    public static ARouter getInstance() {
        return INSTANCE;
    }

    public Postcard build(String path) {
        return new Postcard(path);
    }

    /**
     * Starts the activity mapped to the postcard's path from the application context, with the
     * postcard's extras. An unknown path (or a call before init) is logged and starts nothing.
     */
    public Object navigation(Postcard postcard) {
        Class<?> target;
        synchronized (ARouter.class) {
            target = routes.get(postcard.getPath());
        }
        if (app == null || target == null) {
            Log.w(TAG, "no route for path " + postcard.getPath()
                    + (app == null ? " (ARouter.init was not called)" : ""));
            return null;
        }
        Intent intent = new Intent(app, target);
        intent.putExtras(postcard.getExtras());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        app.startActivity(intent);
        return null;
    }
}
