/* Stand-in for the QMUI Android 1.x util QMUIDisplayHelper (not served for the support library). */
package com.qmuiteam.qmui.util;

import android.content.res.Resources;

public class QMUIDisplayHelper {

    /** dp to px with the system density; callers pass no Context. */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
