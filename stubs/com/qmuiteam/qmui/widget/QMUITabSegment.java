/* Stand-in for the QMUI Android 1.x widget QMUITabSegment (not served for the support library). */
package com.qmuiteam.qmui.widget;

/** The app only builds QMUITabSegment.Tab values; the segment view itself is never created. */
public class QMUITabSegment {

    public static class Tab {
        private final CharSequence text;

        public Tab(CharSequence text) {
            this.text = text;
        }
    }
}
