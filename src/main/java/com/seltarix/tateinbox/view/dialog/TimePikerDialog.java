package com.seltarix.tateinbox.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.seltarix.tateinbox.R;
import com.me.commlib.view.dialog.BaseBottomDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Bottom dialog with year, month and day wheels limited to the builder's range. Changing the year
 * or month refills the later wheels so only dates inside the range can be chosen. Confirm hands
 * the chosen day to the builder's listener and closes.
 */
public class TimePikerDialog extends BaseBottomDialog {
    private WheelView wvYear;
    private WheelView wvMonth;
    private WheelView wvDay;
    private TimePickerFoodBuilder builder;
    private int year;
    private int month; // 1..12
    private int day;
    /** The value at position 0 of the year, month and day wheels. */
    private int[] firstValues = new int[3];

    public TimePikerDialog(Context context, TimePickerFoodBuilder builder) {
        super(context);
        this.builder = builder;
        WheelView[] wheels = {wvYear, wvMonth, wvDay};
        for (WheelView wheel : wheels) {
            wheel.setDividerColor(builder.dividerColor);
            wheel.setTextSize(builder.contentTextSize);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setDimAmount(Color.alpha(builder.outSideColor) / 255f);
        year = builder.date.get(Calendar.YEAR);
        month = builder.date.get(Calendar.MONTH) + 1;
        day = builder.date.get(Calendar.DAY_OF_MONTH);
        // fill() keeps each column inside the range, so a date outside it opens on the nearest
        // allowed value of each column.
        year = fill(wvYear, builder.startDate.get(Calendar.YEAR), builder.endDate.get(Calendar.YEAR), year, 0);
        fillMonthAndDay();
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_time_picker;
    }

    @Override
    public void initView(Context context) {
        wvYear = findViewById(R.id.wvYear);
        wvMonth = findViewById(R.id.wvMonth);
        wvDay = findViewById(R.id.wvDay);
        findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.btnSure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.onTimeSelectListener.onTimeSelect(getDate(), v);
                dismiss();
            }
        });
        OnItemSelectedListener onChange = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                year = firstValues[0] + wvYear.getCurrentItem();
                month = firstValues[1] + wvMonth.getCurrentItem();
                day = firstValues[2] + wvDay.getCurrentItem();
                fillMonthAndDay();
                builder.onTimeSelectChangeListener.onTimeSelectChanged(getDate());
            }
        };
        wvYear.setOnItemSelectedListener(onChange);
        wvMonth.setOnItemSelectedListener(onChange);
        wvDay.setOnItemSelectedListener(onChange);
    }

    /**
     * Refills month and day for the current year and month, keeping the chosen values where the
     * range allows.
     */
    private void fillMonthAndDay() {
        Calendar start = builder.startDate;
        Calendar end = builder.endDate;
        int firstMonth = year == start.get(Calendar.YEAR) ? start.get(Calendar.MONTH) + 1 : 1;
        int lastMonth = year == end.get(Calendar.YEAR) ? end.get(Calendar.MONTH) + 1 : 12;
        month = fill(wvMonth, firstMonth, lastMonth, month, 1);

        Calendar monthCalendar = Calendar.getInstance();
        monthCalendar.clear();
        monthCalendar.set(year, month - 1, 1);
        int firstDay = year == start.get(Calendar.YEAR) && month == start.get(Calendar.MONTH) + 1
                ? start.get(Calendar.DAY_OF_MONTH) : 1;
        int lastDay = year == end.get(Calendar.YEAR) && month == end.get(Calendar.MONTH) + 1
                ? end.get(Calendar.DAY_OF_MONTH) : monthCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        day = fill(wvDay, firstDay, lastDay, day, 2);
    }

    /**
     * Shows the values from..to on the wheel, each with the column's label, and puts the one
     * nearest to keep in the centre. Returns the value now in the centre.
     */
    private int fill(WheelView wheel, int from, int to, int keep, int column) {
        String label = builder.labels[column];
        List<String> items = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            items.add(i + label);
        }
        int value = Math.max(from, Math.min(to, keep));
        wheel.setAdapter(new ArrayWheelAdapter<>(items));
        wheel.setCurrentItem(value - from);
        firstValues[column] = from;
        return value;
    }

    private Date getDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day);
        return calendar.getTime();
    }
}
