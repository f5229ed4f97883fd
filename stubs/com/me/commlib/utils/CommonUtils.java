/* Stand-in for the maker's private common library com.me.commlib (not served): CommonUtils. */
package com.me.commlib.utils;

import android.view.View;
import android.view.ViewGroup;

public class CommonUtils {

    /**
     * Sets the view's layout height in px.
     */
    public static void setHeight(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
    }
}
