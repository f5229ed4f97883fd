/* Stand-in for the QMUI Android 1.x widget QMUITabSegment (not served for the support library). */
package com.qmuiteam.qmui.widget;

/**
 * The app only builds QMUITabSegment.Tab values; the segment view itself is never created, so a
 * Tab does not keep its text.
 */
public class QMUITabSegment {

    public static class Tab {

        public Tab(CharSequence text) {
        }
    }
}
