package com.seltarix.tateinbox.view.dialog;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

/**
 * Builds the district/street picker, in the manner of PickerView's OptionsPickerBuilder. The
 * listener gets the chosen district and street positions when the user confirms.
 */
public class AddressPikerBuilder {
    private Context context;
    private OnOptionsSelectListener onOptionsSelectListener;

    public AddressPikerBuilder(Context context, OnOptionsSelectListener onOptionsSelectListener) {
        this.context = context;
        this.onOptionsSelectListener = onOptionsSelectListener;
    }

    public SlelectAddressDialog build() {
        return new SlelectAddressDialog(context, onOptionsSelectListener);
    }
}
