/* Stand-in for the maker's private common library com.me.commlib (not served): ScreenUtils. */
package com.me.commlib.utils;

public class ScreenUtils {

    /**
     * Screen width in px.
     */
    public static int getScreenWidth() {
        return Utils.getApp().getResources().getDisplayMetrics().widthPixels;
    }
}
