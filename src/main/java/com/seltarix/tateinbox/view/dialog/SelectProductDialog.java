/*
 * Shows a bottom sheet with a non-cyclic wheel of product names. It reuses the bank-selection
 * layout, replacing the title and message text. pBean tracks the bean under the wheel:
 * setWheelDatas sets it to the first item, and each wheel selection updates it. Confirming passes
 * that bean to the inherited sure-click listener and closes the dialog.
 */
package com.seltarix.tateinbox.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.seltarix.tateinbox.R;
import com.seltarix.tateinbox.entity.ProductBean;
import com.me.commlib.view.dialog.BaseBottomDialog;

import java.util.ArrayList;
import java.util.List;

public class SelectProductDialog extends BaseBottomDialog {
    private WheelView wheelView;
    private TextView tvTitle,tvMsg;
    private ProductBean pBean;
    public SelectProductDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_select_bank;
    }

    @Override
    public void initView(Context context) {
        wheelView = findViewById(R.id.wheel_view);
        tvTitle = findViewById(R.id.tvTitle);
        tvMsg = findViewById(R.id.tvMsg);
        tvTitle.setText("请选择申请产品");
        tvMsg.setText("根据您的需求进行选择相应的产品");
        findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.btnSure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If setWheelDatas was never called, pBean is still null and null is what gets
                // passed on.
                if(onSureClickInterface!=null){
                    onSureClickInterface.onSureListener(pBean);
                }
                dismiss();
            }
        });

        // Non-cyclic scrolling keeps the wheel index within 0..size-1, which the index lookup in
        // setWheelDatas relies on.
        wheelView.setCyclic(false);
        wheelView.setTextColorCenter(Color.parseColor("#000000"));
        wheelView.setTextColorOut(Color.parseColor("#999999"));
        wheelView.setDividerColor(Color.TRANSPARENT);
    }

    public void setWheelDatas(final List<ProductBean> productList){
        // The first product is selected up front, so confirming without scrolling returns it; an
        // empty list throws IndexOutOfBoundsException here.
        pBean = productList.get(0);
        List<String> datas = new ArrayList<>();
        for (ProductBean productBean : productList) {
            // Labels keep productList order, so the wheel index picks the same bean below.
            datas.add(productBean.getAp_name());
        }
        wheelView.setAdapter(new ArrayWheelAdapter(datas));
        wheelView.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // The index comes from the wheel's adapter list, which was built in the same order
                // as productList.
                pBean = productList.get(index);
            }
        });
    }
}
