package com.seltarix.tateinbox.base;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.me.commlib.view.refresh.SmartRefreshLayout;
import com.seltarix.tateinbox.R;

import butterknife.BindView;

/**
 * List screen: a title bar, a pull-to-refresh list and up to two bottom buttons. Subclasses fill
 * rcv and listen on refreshLayout; the layout is the same for all of them.
 */
public abstract class FoodBaseRefreshActivity extends FoodBaseActivity {

    @BindView(R.id.refreshLayout)
    protected SmartRefreshLayout refreshLayout;
    @BindView(R.id.rcv)
    protected RecyclerView rcv;
    @BindView(R.id.btnBottom)
    Button btnBottom;
    @BindView(R.id.btnBottomEE)
    Button btnBottomEE;

    @Override
    public int getLayoutId() {
        return R.layout.activity_base_refresh;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        rcv.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * The view shown by a list adapter when it has no rows.
     */
    public View getEmptyView(int imageRes, String text) {
        // Inflated without a parent because the adapter places the empty view itself.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.layout_no_data, null, false);
        ImageView ivNoData = emptyView.findViewById(R.id.ivNoData);
        TextView tvNoData = emptyView.findViewById(R.id.tvNoData);
        ivNoData.setImageResource(imageRes);
        tvNoData.setText(text);
        return emptyView;
    }

    public void setBottomListener(String text, View.OnClickListener listener) {
        btnBottom.setText(text);
        btnBottom.setVisibility(View.VISIBLE);
        btnBottom.setOnClickListener(listener);
    }

    public void setBottomEEListener(String text, View.OnClickListener listener) {
        btnBottomEE.setText(text);
        btnBottomEE.setVisibility(View.VISIBLE);
        btnBottomEE.setOnClickListener(listener);
    }
}
