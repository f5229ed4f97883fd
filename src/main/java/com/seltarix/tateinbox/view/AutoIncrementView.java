/*
 * Quantity stepper for one cart item: a minus control, the count field and a plus control,
 * inflated into this horizontal row. A click only forwards a type code to the listener (0 for
 * plus, 1 for minus), so the clicks themselves never change the count. The caller shows a new
 * count through setTvNumber, which also hides minus and the count whenever the count is not
 * positive.
 */
package com.seltarix.tateinbox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.seltarix.tateinbox.R;

/**
 * 商品数量加减: minus button, the number, plus button. It only reports the clicks; the caller
 * sets the new number with setTvNumber once the server has accepted the change. At 0 only the
 * plus button shows.
 */
public class AutoIncrementView extends LinearLayout {

    private View tvMinus;
    private EditText etNumber;
    /**
     * May stay null; both click handlers check it, so clicks made before a listener is set are
     * dropped.
     */
    private AddOrDeleteGoodsInterface addOrDeleteGoodsInterface;

    public AutoIncrementView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_auto_increment, this, true);
        tvMinus = findViewById(R.id.tvMinus);
        etNumber = findViewById(R.id.etNumber);
        findViewById(R.id.tvPlus).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (addOrDeleteGoodsInterface != null) {
                    addOrDeleteGoodsInterface.addOrDeleteGoods(0);
                }
            }
        });
        tvMinus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (addOrDeleteGoodsInterface != null) {
                    addOrDeleteGoodsInterface.addOrDeleteGoods(1);
                }
            }
        });
        // Starting from 0 means a fresh view shows only the plus control.
        setTvNumber(0);
    }

    public void setTvNumber(int number) {
        etNumber.setText(String.valueOf(number));
        // Any count of 0 or below hides minus and the count: 3 shows all three controls, while 0
        // or -1 leaves only plus.
        int visibility = number > 0 ? VISIBLE : GONE;
        tvMinus.setVisibility(visibility);
        etNumber.setVisibility(visibility);
    }

    /**
     * Hands out the count field itself, so callers can read or watch what is typed into it.
     */
    public EditText getEditext() {
        return etNumber;
    }

    public void setAddOrDeleteGoodsInterface(AddOrDeleteGoodsInterface addOrDeleteGoodsInterface) {
        this.addOrDeleteGoodsInterface = addOrDeleteGoodsInterface;
    }

    public interface AddOrDeleteGoodsInterface {
        /**
         * @param type 0 加, 1 减
         */
        void addOrDeleteGoods(int type);
    }
}
