/*
 * Bottom-sheet wheel picker over a list of bank-name strings, built in initView as ten entries
 * numbered 0 to 9. selectBank holds the current choice: it starts at the first entry and is
 * updated on every wheel selection. Confirm passes it to the inherited onSureClickInterface, if
 * one is set, and closes the sheet.
 */
package com.seltarix.tateinbox.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.seltarix.tateinbox.R;
import com.me.commlib.view.dialog.BaseBottomDialog;

import java.util.ArrayList;
import java.util.List;

public class SelectBankDialog extends BaseBottomDialog {
    private WheelView wheelView;
    /**
     * Replaced in initView, so the list created by this initializer is never used.
     */
    private List<String> bankList = new ArrayList<>();
    private String selectBank;

    public SelectBankDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_select_bank;
    }

    @Override
    public void initView(Context context) {
        wheelView = findViewById(R.id.wheel_view);
        findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        bankList = new ArrayList<>();
        for (int i = 0;i<10;i++){
            bankList.add("中国银行"+i);
        }
        // Seeded with entry 0, so confirming without scrolling still returns a bank name rather
        // than null.
        selectBank = bankList.get(0);
        // Non-cyclic: scrolling stops at the first and last entries instead of wrapping around.
        wheelView.setCyclic(false);
        wheelView.setTextColorCenter(Color.parseColor("#000000"));
        wheelView.setTextColorOut(Color.parseColor("#999999"));
        wheelView.setDividerColor(Color.TRANSPARENT);
        // Both adapters wrap the same bankList, so looking up an index through this one gives the
        // same name the wheel shows.
        final ArrayWheelAdapter arrayWheelAdapter = new ArrayWheelAdapter(bankList);
        wheelView.setAdapter(new ArrayWheelAdapter<>(bankList));
        wheelView.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // For example, index 3 gives the fourth entry, whose name ends in 3.
                selectBank = arrayWheelAdapter.getItem(index).toString();
            }
        });
        //确定
        findViewById(R.id.btnSure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSureClickInterface != null){
                    onSureClickInterface.onSureListener(selectBank);
                }
                // Dismisses after notifying the listener, and also when no listener is set.
                dismiss();
            }
        });
    }

}
