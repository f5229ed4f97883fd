/*
 * Stand-in for Android-PickerView 4.x's options listener (com.contrarywind:Android-PickerView),
 * which is not served. The app's own address picker reports the chosen positions through it.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {

    /**
     * The positions chosen in the first, second and third wheel (0 for a wheel that is not used),
     * and the view that confirmed the choice.
     */
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
