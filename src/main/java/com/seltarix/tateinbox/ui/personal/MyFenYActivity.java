/*
 * Shows the user's commission total in a header and, below it, a paged list of balance entries.
 * init sizes the header, builds the adapter, offsets the title bar, requests page 1 and then wires
 * pull-to-refresh and load-more to getFenY, which shares currentPage and datas with those handlers
 * and with the adapter. onResume fetches the header total again through getUserData each time the
 * screen comes to the front. Tapping the balance row routes to the balance screen.
 */
package com.seltarix.tateinbox.ui.personal;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seltarix.tateinbox.R;
import com.seltarix.tateinbox.base.FoodBaseActivity;
import com.seltarix.tateinbox.entity.BalanceBean;
import com.seltarix.tateinbox.entity.CommListBean;
import com.seltarix.tateinbox.entity.LoginResultBean;
import com.seltarix.tateinbox.entity.ResultBean;
import com.seltarix.tateinbox.http.FoodRequest;
import com.seltarix.tateinbox.http.callback.ResultCallBack;
import com.seltarix.tateinbox.http.utils.HttpResultHandler;
import com.me.commlib.utils.BigDecimalUtil;
import com.me.commlib.utils.CommonUtils;
import com.me.commlib.utils.ScreenUtils;
import com.me.commlib.view.refresh.SmartRefreshLayout;
import com.me.commlib.view.refresh.api.RefreshLayout;
import com.me.commlib.view.refresh.listener.OnRefreshLoadMoreListener;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/food/personal/mybalance/fenyong")
public class MyFenYActivity extends FoodBaseActivity {

    @BindView(R.id.rlTop)
    RelativeLayout rlTop;
    @BindView(R.id.rlTopTitle)
    RelativeLayout rlTopTitle;
    @BindView(R.id.tvFenY)
    TextView tvFenY;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rcv)
    RecyclerView rcv;

    /**
     * Renders datas; it is created in initAdapter, which init calls before the first getFenY, so
     * the callback has an adapter to refresh.
     */
    private BaseQuickAdapter<BalanceBean, BaseViewHolder> adapter;
    /**
     * Backing list shared with the adapter; page 1 replaces its contents and later pages append,
     * so it holds every loaded page in order.
     */
    private List<BalanceBean> datas = new ArrayList<>();
    /**
     * One-based page sent with each request; load-more raises it before asking, and a failed or
     * rejected later page lowers it again, e.g. page 3 failing leaves it at 2.
     */
    private int currentPage = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_feny;
    }

    /**
     * The header height uses integer arithmetic, so a screen 1080 pixels wide gets 1080*230/375 =
     * 662 pixels.
     */
    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // Header keeps a 375:230 width-to-height ratio
        CommonUtils.setHeight(rlTop, ScreenUtils.getScreenWidth() * 230 / 375);
        initAdapter();
        initTopPadd();
        getFenY();
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Advances before requesting, and getFenY appends whatever that page returns.
                currentPage++;
                getFenY();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh restarts at page 1 and clears the no-more-data state left by an empty
                // later page, so load-more works again afterwards.
                currentPage = 1;
                refreshLayout.setNoMoreData(false);
                getFenY();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only at creation, so the header total is fetched again
        // whenever the user comes back to this screen.
        getUserData();
    }

    private void initAdapter() {
        rcv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseQuickAdapter<BalanceBean, BaseViewHolder>(R.layout.personal_fenyong_item, datas) {
            @Override
            protected void convert(BaseViewHolder helper, BalanceBean item) {
                helper.setText(R.id.tvTitle, item.getBl_title());
                helper.setText(R.id.tvTime, item.getBl_time());
                // Only a bl_addsub of exactly "0" gets a plus sign; any other value, null
                // included, gets a minus. The amount is rounded to two places either way.
                if ("0".equals(item.getBl_addsub())) {
                    helper.setText(R.id.tvMoney, "+" + BigDecimalUtil.round(item.getBl_pirce(), 2));
                } else {
                    helper.setText(R.id.tvMoney, "-" + BigDecimalUtil.round(item.getBl_pirce(), 2));
                }
            }
        };
        // Shown by the adapter while the list has no items, with this screen's own icon and text
        // in place of the layout's defaults.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.layout_no_data, null, false);
        ImageView ivNoData = emptyView.findViewById(R.id.ivNoData);
        TextView tvNoData = emptyView.findViewById(R.id.tvNoData);
        ivNoData.setImageResource(R.mipmap.icon_no_fy);
        tvNoData.setText("哎呦～暂无分佣明细哦～");
        adapter.setEmptyView(emptyView);
        rcv.setAdapter(adapter);
    }

    @OnClick({
            R.id.llMyBalance
    })
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.llMyBalance:
                // Opens the balance screen by its route path without passing extras.
                ARouter.getInstance().build("/food/personal/mybalance").navigation();
                break;
        }
    }

    // Places the title bar just below the status bar
    private void initTopPadd() {
        int statusBarHeight = QMUIStatusBarHelper.getStatusbarHeight(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, QMUIDisplayHelper.dpToPx(50));
        params.setMargins(0, statusBarHeight, 0, 0);
        rlTopTitle.setLayoutParams(params);
    }

    private void getFenY() {
        FoodRequest.getBalance(currentPage, "1", new ResultCallBack<ResultBean<CommListBean<BalanceBean>>>() {
            @Override
            public void onSuccess(ResultBean<CommListBean<BalanceBean>> result) {
                // Both finish calls run on every response, since the callback does not know
                // whether a refresh or a load-more started it.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (HttpResultHandler.handler(getApplicationContext(), result)) {
                    List<BalanceBean> balanceBeans = result.getData().getData();
                    // Page 1 always clears first, so a refresh never duplicates rows, and a null
                    // page 1 leaves the list empty so the empty view shows. An empty or null later
                    // page leaves the list as it is and ends load-more instead.
                    if (currentPage == 1) {
                        datas.clear();
                        if (balanceBeans != null) {
                            datas.addAll(balanceBeans);
                        }
                        adapter.setNewData(datas);
                    } else {
                        if (balanceBeans != null && balanceBeans.size() != 0) {
                            datas.addAll(balanceBeans);
                            adapter.setNewData(datas);
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                } else if (currentPage > 1) {
                    // The next load-more asks again for the page that was not shown.
                    currentPage--;
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // A network failure undoes the increment just as a rejected response does; page 1
                // is never lowered below 1.
                if (currentPage > 1) {
                    currentPage--;
                }
            }
        });
    }

    private void getUserData() {
        FoodRequest.getUserInfo(new ResultCallBack<ResultBean<LoginResultBean>>() {
            @Override
            public void onSuccess(ResultBean<LoginResultBean> result) {
                if (HttpResultHandler.handler(getContext(), result)) {
                    LoginResultBean loginResultBean = result.getData();
                    // Shows the user record's commission rounded to two places; the header changes
                    // only when HttpResultHandler accepts the result.
                    tvFenY.setText(BigDecimalUtil.round(loginResultBean.getCommission(), 2));
                }
            }
        });
    }

}
