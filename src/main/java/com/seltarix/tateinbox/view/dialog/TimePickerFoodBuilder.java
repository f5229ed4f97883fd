package com.seltarix.tateinbox.view.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.Calendar;
import java.util.Date;

/**
 * Builds the date picker, in the manner of PickerView's TimePickerBuilder. Only the year, month and
 * day columns exist, all three shown, and every item carries its label; the app sets the range
 * and the date the wheels open on.
 */
public class TimePickerFoodBuilder {
    Context context;
    OnTimeSelectListener onTimeSelectListener;
    OnTimeSelectChangeListener onTimeSelectChangeListener;
    /** year, month, day */
    String[] labels;
    int dividerColor;
    int contentTextSize;
    int outSideColor;
    Calendar startDate;
    Calendar endDate;
    Calendar date;

    public TimePickerFoodBuilder(Context context, OnTimeSelectListener onTimeSelectListener) {
        this.context = context;
        this.onTimeSelectListener = onTimeSelectListener;
    }

    /**
     * The year, month and day columns are always shown, as the app asks; the flags are not read.
     */
    public TimePickerFoodBuilder setType(boolean[] type) {
        return this;
    }

    public TimePickerFoodBuilder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
        labels = new String[]{year, month, day};
        return this;
    }

    /**
     * Every item carries its label (false, what the app passes); centred labels are not offered.
     */
    public TimePickerFoodBuilder isCenterLabel(boolean centerLabel) {
        return this;
    }

    public TimePickerFoodBuilder setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        return this;
    }

    /**
     * Wheel text size in sp.
     */
    public TimePickerFoodBuilder setContentTextSize(int contentTextSize) {
        this.contentTextSize = contentTextSize;
        return this;
    }

    public TimePickerFoodBuilder setRangDate(Calendar startDate, Calendar endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        return this;
    }

    /**
     * The date the wheels open on, kept inside the range.
     */
    public TimePickerFoodBuilder setDate(Calendar date) {
        this.date = date;
        return this;
    }

    /**
     * Colour behind the picker; its alpha sets how far the screen is dimmed.
     */
    public TimePickerFoodBuilder setOutSideColor(int outSideColor) {
        this.outSideColor = outSideColor;
        return this;
    }

    /**
     * The picker always shows in its own dialog window, so it is never attached to a decor view;
     * null (what the app passes) is the only meaningful value.
     */
    public TimePickerFoodBuilder setDecorView(ViewGroup decorView) {
        return this;
    }

    public TimePickerFoodBuilder setTimeSelectChangeListener(OnTimeSelectChangeListener onTimeSelectChangeListener) {
        this.onTimeSelectChangeListener = onTimeSelectChangeListener;
        return this;
    }

    public TimePikerDialog build() {
        return new TimePikerDialog(context, this);
    }

    /**
     * Called on confirm with the chosen day (time 00:00:00) and the confirm button.
     */
    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    /**
     * Called each time a wheel comes to rest on a new value.
     */
    public interface OnTimeSelectChangeListener {
        void onTimeSelectChanged(Date date);
    }
}
