/*
 * Hosts the order list screen: a three-page pager of OrderItemFragment instances with a custom
 * three-item header above it. Page i is created with getInstance(i), so pages 0, 1 and 2 are the
 * in-delivery, completed and complained lists. Header taps and page swipes both go through
 * initTabPosition, which keeps one header item highlighted and in step with the pager.
 */
package com.seltarix.tateinbox.ui.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.seltarix.tateinbox.R;
import com.seltarix.tateinbox.adapter.SimplePagerAdapter;
import com.seltarix.tateinbox.base.FoodBaseFragment;
import com.seltarix.tateinbox.utils.FoodUtils;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITabSegment;
import com.qmuiteam.qmui.widget.QMUIViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单
 */
public class OrderFragment extends FoodBaseFragment {


    @BindView(R.id.rlTitle)
    RelativeLayout rlTitle;
    @BindView(R.id.tvPs)
    TextView tvPs;
    @BindView(R.id.viewPs)
    View viewPs;
    @BindView(R.id.tvWc)
    TextView tvWc;
    @BindView(R.id.viewWc)
    View viewWc;
    @BindView(R.id.tvTs)
    TextView tvTs;
    @BindView(R.id.viewTs)
    View viewTs;
    @BindView(R.id.contentViewPager)
    QMUIViewPager contentViewPager;

    /**
     * Labels in the same order as the pages. Only initTab reads them.
     */
    public List<String> mTitleList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_order;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void init(Bundle savedInstanceState) {

        QMUIStatusBarHelper.setStatusBarLightMode(getActivity());
        // Offsets the title bar by the status bar height; see initTopPadd.
        initTopPadd();

        // The order of the fragments here is the page order, and both the header click cases and
        // initTabPosition rely on it.
        List<Fragment> mFragments = new ArrayList<>();
        mFragments.add(OrderItemFragment.getInstance(0));
        mFragments.add(OrderItemFragment.getInstance(1));
        mFragments.add(OrderItemFragment.getInstance(2));


        mTitleList.add("配送中");
        mTitleList.add("已完成");
        mTitleList.add("已投诉");


        contentViewPager.setAdapter(new SimplePagerAdapter(getChildFragmentManager(),
                mFragments));
        // Swipes call initTabPosition so the header follows the pager. init never styles the
        // header itself, so before any swipe or tap the header shows whatever the layout defines.
        contentViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                initTabPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }

    private QMUITabSegment.Tab initTab(int index) {
        return new QMUITabSegment.Tab(mTitleList.get(index));
    }


    @OnClick({R.id.rlMsg,
            R.id.llPeiS,
            R.id.llTs,
            R.id.llWanC,})
    void onClick(View v) {
        // Rapid repeat taps are ignored.
        if (FoodUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.rlMsg:
                if (FoodUtils.isLogin(true)) {
                    ARouter.getInstance().build("/food/personal/message").navigation();
                }
                break;
            // The header ids map to pages as follows: llPeiS to 0, llWanC to 1 and llTs to 2. Each
            // case styles the header first and then moves the pager.
            case R.id.llPeiS:
                initTabPosition(0);
                contentViewPager.setCurrentItem(0);
                break;
            case R.id.llTs:
                initTabPosition(2);
                contentViewPager.setCurrentItem(2);

                break;
            case R.id.llWanC:
                initTabPosition(1);
                contentViewPager.setCurrentItem(1);

                break;
        }

    }

    /**
     * The chosen item gets red bold text and a visible underline. The other two get grey normal
     * text and INVISIBLE underlines, which keep their space so the header does not shift. Any
     * position outside 0 to 2 leaves the header unchanged.
     */
    private void initTabPosition(int position) {
        switch (position) {
            case 0:
                tvPs.setTextColor(Color.parseColor("#ff0000"));
                viewPs.setVisibility(View.VISIBLE);
                tvPs.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tvWc.setTextColor(Color.parseColor("#999999"));
                viewWc.setVisibility(View.INVISIBLE);
                tvWc.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvTs.setTextColor(Color.parseColor("#999999"));
                viewTs.setVisibility(View.INVISIBLE);
                tvTs.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                break;
            case 1:
                tvPs.setTextColor(Color.parseColor("#999999"));
                viewPs.setVisibility(View.INVISIBLE);
                tvPs.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvWc.setTextColor(Color.parseColor("#ff0000"));
                viewWc.setVisibility(View.VISIBLE);
                tvWc.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tvTs.setTextColor(Color.parseColor("#999999"));
                viewTs.setVisibility(View.INVISIBLE);
                tvTs.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

                break;
            case 2:
                tvPs.setTextColor(Color.parseColor("#999999"));
                viewPs.setVisibility(View.INVISIBLE);
                tvPs.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvWc.setTextColor(Color.parseColor("#999999"));
                viewWc.setVisibility(View.INVISIBLE);
                tvWc.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvTs.setTextColor(Color.parseColor("#ff0000"));
                viewTs.setVisibility(View.VISIBLE);
                tvTs.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;


        }
    }

    private void initTopPadd() {
        // The title bar gets a fixed height of 50dp and a top margin equal to the status bar
        // height, which pushes it below the status bar. These params replace any layout params set
        // in the layout file.
        int statusBarHeight = QMUIStatusBarHelper.getStatusbarHeight(getContext());
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        QMUIDisplayHelper.dpToPx(50));
        params.setMargins(0, statusBarHeight, 0, 0);
        rlTitle.setLayoutParams(params);
    }

}
