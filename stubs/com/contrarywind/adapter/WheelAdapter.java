/*
 * Stand-in for WheelView's adapter interface (com.contrarywind:wheelview, part of
 * Android-PickerView 4.x), which is not served. It feeds the stand-in WheelView.
 */
package com.contrarywind.adapter;

public interface WheelAdapter<T> {

    int getItemsCount();

    /**
     * The item at a position; WheelView draws its toString().
     */
    T getItem(int index);
}
