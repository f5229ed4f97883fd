/*
 * Bottom sheet with two linked wheels: the left one lists district titles and the right one lists
 * the streets of whichever district is centred. setPicker supplies both lists, aligned by index,
 * and has to run before the wheels are used, because every district change refills the street
 * wheel from the stored lists. Confirm passes the district and street positions to the picker
 * library's listener, with 0 for the unused third option, and then closes. Cancel only closes.
 */
package com.seltarix.tateinbox.view.dialog;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.seltarix.tateinbox.R;
import com.seltarix.tateinbox.entity.AreaBean;
import com.me.commlib.view.dialog.BaseBottomDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom dialog with two linked wheels: districts, and the streets of the district in the
 * centre. Confirm reports both positions (the third is always 0) and closes.
 */
public class SlelectAddressDialog extends BaseBottomDialog {
    private WheelView wvDistrict;
    private WheelView wvStreet;
    private OnOptionsSelectListener onOptionsSelectListener;
    /**
     * The outer index matches the district wheel's position; it is kept so each district change
     * can look up that district's streets.
     */
    private ArrayList<ArrayList<String>> streets;

    public SlelectAddressDialog(Context context, OnOptionsSelectListener onOptionsSelectListener) {
        super(context);
        this.onOptionsSelectListener = onOptionsSelectListener;
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_select_address;
    }

    @Override
    public void initView(Context context) {
        wvDistrict = findViewById(R.id.wvDistrict);
        wvStreet = findViewById(R.id.wvStreet);
        findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.btnSure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onOptionsSelectListener != null) {
                    // These are positions, not names; the listener maps them back into the lists
                    // it gave setPicker.
                    onOptionsSelectListener.onOptionsSelect(wvDistrict.getCurrentItem(), wvStreet.getCurrentItem(), 0, v);
                }
                dismiss();
            }
        });
        wvDistrict.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Scrolling to another district puts the street wheel back on its first street, so
                // a street index left over from the previous district is not reported.
                showStreets(index);
            }
        });
    }

    /**
     * streets.get(i) holds the street names of areas.get(i). Both wheels start at their first
     * item.
     */
    public void setPicker(List<AreaBean> areas, ArrayList<ArrayList<String>> streets) {
        this.streets = streets;
        List<String> titles = new ArrayList<>();
        for (AreaBean area : areas) {
            titles.add(area.getTitle());
        }
        wvDistrict.setAdapter(new ArrayWheelAdapter<>(titles));
        wvDistrict.setCurrentItem(0);
        showStreets(0);
    }

    private void showStreets(int district) {
        // Needs streets to hold one entry for every district index that the district wheel can
        // show.
        wvStreet.setAdapter(new ArrayWheelAdapter<>(streets.get(district)));
        wvStreet.setCurrentItem(0);
    }
}
