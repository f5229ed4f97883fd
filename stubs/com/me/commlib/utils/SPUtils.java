/* Stand-in for the maker's private common library com.me.commlib (not served): SPUtils. */
package com.me.commlib.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * String values in the application's default SharedPreferences.
 */
public class SPUtils {

    private static final SPUtils INSTANCE = new SPUtils();

    public static SPUtils getInstance() {
        return INSTANCE;
    }

    public void put(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    /**
     * The stored value, or "" when the key is missing.
     */
    public String getString(String key) {
        return getPreferences().getString(key, "");
    }

    private SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(Utils.getApp());
    }
}
