package com.seltarix.tateinbox;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.me.commlib.http.ApiFactory;
import com.me.commlib.utils.Utils;
import com.seltarix.tateinbox.gen.DaoMaster;

/**
 * Sets up, in order: the common library (SharedPreferences, toasts, activity stack), the HTTP
 * client with the base URL setting, the routes and the greenDAO open helper. The open helper must
 * exist before any BaseDbManager is built.
 */
public class MyApplication extends Application {

    private static MyApplication appInstance;
    private static DaoMaster.DevOpenHelper openHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        appInstance = this;
        Utils.init(this);
        ApiFactory.init(getString(R.string.base_url));
        ARouter.init(this);
        openHelper = new DaoMaster.DevOpenHelper(this, "food.db");
    }

    public static MyApplication getAppInstance() {
        return appInstance;
    }

    public static DaoMaster.DevOpenHelper getOpenHelper() {
        return openHelper;
    }
}
