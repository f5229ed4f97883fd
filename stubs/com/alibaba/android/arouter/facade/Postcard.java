/*
 * Stand-in for ARouter's Postcard (com.alibaba:arouter-api). The real ARouter cannot find its
 * routes under Robolectric (no Gradle plugin, no dex files to scan); this Postcard collects the
 * extras the app passes and hands itself to the stand-in ARouter, which starts the activity.
 */
package com.alibaba.android.arouter.facade;

import android.os.Bundle;
import android.os.Parcelable;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;

public final class Postcard {
    private final String path;
    private final Bundle extras = new Bundle();

    public Postcard(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public Bundle getExtras() {
        return extras;
    }

    public Postcard withString(String key, String value) {
        extras.putString(key, value);
        return this;
    }

    public Postcard withInt(String key, int value) {
        extras.putInt(key, value);
        return this;
    }

    public Postcard withParcelable(String key, Parcelable value) {
        extras.putParcelable(key, value);
        return this;
    }

    public Postcard withParcelableArrayList(String key, ArrayList<? extends Parcelable> value) {
        extras.putParcelableArrayList(key, value);
        return this;
    }

    /**
     * Starts the activity routed at this path. Returns null, as ARouter does for activities.
     */
    public Object navigation() {
        return ARouter.getInstance().navigation(this);
    }
}
