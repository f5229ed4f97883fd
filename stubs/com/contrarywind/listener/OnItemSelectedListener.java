/*
 * Stand-in for WheelView's selection listener (com.contrarywind:wheelview, part of
 * Android-PickerView 4.x), which is not served.
 */
package com.contrarywind.listener;

public interface OnItemSelectedListener {

    /**
     * Called when the wheel comes to rest on a different item; index is the adapter position.
     */
    void onItemSelected(int index);
}
