/*
 * Shows the user's balance and a paged list of balance entries, with pull-down refresh and
 * load-more, plus entries that open the withdrawal, bank-card and commission-detail pages. Views
 * come from ButterKnife bindings on the layout returned by getLayoutId. init builds the adapter,
 * moves the title bar below the status bar and loads page 1 before attaching the refresh listener.
 * getFenY replaces the list on page 1 and appends on later pages, driven by currentPage. The
 * balance figure is fetched separately in onResume, so it reloads each time the activity comes
 * back to the foreground.
 */
package com.seltarix.tateinbox.ui.personal;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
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
import com.me.commlib.view.refresh.SmartRefreshLayout;
import com.me.commlib.view.refresh.api.RefreshLayout;
import com.me.commlib.view.refresh.listener.OnRefreshLoadMoreListener;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/food/personal/mybalance")
public class MyBalanceActivity extends FoodBaseActivity {

    /**
     * Title bar whose top margin initTopPadd sets to the status bar height.
     */
    @BindView(R.id.rlTopTitle)
    RelativeLayout rlTopTitle;
    @BindView(R.id.rcv)
    RecyclerView rcv;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tvBalance)
    TextView tvBalance;

    private BaseQuickAdapter<BalanceBean, BaseViewHolder> adapter;
    private List<BalanceBean> datas = new ArrayList<>();
    private int currentPage = 1;


    @Override
    public int getLayoutId() {
        // This layout must contain every id bound by the @BindView fields and used by @OnClick.
        return R.layout.activity_my_balance;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        initAdapter();
        initTopPadd();
        // The first page is requested before the listener is attached, because the listener only
        // serves later gestures.
        getFenY();
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Raised before the request and lowered again in getFenY's handlers if that page
                // is not shown.
                currentPage++;
                getFenY();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                currentPage = 1;
                refreshLayout.setNoMoreData(false);
                getFenY();
            }
        });
    }

    private void initAdapter() {
        // The RecyclerView needs a layout manager before it can lay out rows; a vertical
        // LinearLayoutManager gives one row per entry.
        rcv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseQuickAdapter<BalanceBean, BaseViewHolder>(R.layout.personal_my_balance_item, datas) {
            @Override
            protected void convert(BaseViewHolder helper, BalanceBean item) {


                helper.setText(R.id.tvTitle, item.getBl_title());
                helper.setText(R.id.tvTime, item.getBl_time());

                TextView tvMoney = helper.getView(R.id.tvMoney);
                /**
                 * bl_addsub 0 加金额 1减金额
                 */
                if ("0".equals(item.getBl_addsub())) {
                    tvMoney.setTextColor(Color.parseColor("#ff0000"));
                    // The amount goes through BigDecimalUtil.round with 2 places and gets its sign
                    // prefixed: "+" in red for an addition, "-" in black otherwise.
                    helper.setText(R.id.tvMoney, "+" + BigDecimalUtil.round(item.getBl_pirce(), 2));
                } else {
                    tvMoney.setTextColor(Color.parseColor("#000000"));
                    helper.setText(R.id.tvMoney, "-" + BigDecimalUtil.round(item.getBl_pirce(), 2));
                }

                helper.setText(R.id.tvTitle, item.getBl_title());
                helper.setText(R.id.tvTime, item.getBl_time());


                /**
                 * 审核状态
                 * bl_status 1审核中 2通过 3未通过 4已完成 其他无状态
                 */
                String status = item.getBl_status();
                TextView tvStatus = helper.getView(R.id.tvStatus);

                // Statuses "1" to "4" show a label. Any other value, including null, hides
                // tvStatus, so a recycled row does not keep an old label.
                if ("1".equals(status)) {
                    tvStatus.setVisibility(View.VISIBLE);
                    helper.setText(R.id.tvStatus, "审核中");
                } else if ("2".equals(status)) {
                    tvStatus.setVisibility(View.VISIBLE);
                    helper.setText(R.id.tvStatus, "已通过");
                } else if ("3".equals(status)) {
                    tvStatus.setVisibility(View.VISIBLE);
                    helper.setText(R.id.tvStatus, "未通过");
                } else if ("4".equals(status)) {
                    tvStatus.setVisibility(View.VISIBLE);
                    helper.setText(R.id.tvStatus, "已完成");
                } else {
                    tvStatus.setVisibility(View.GONE);
                }


            }
        };

        // Inflated with no parent and handed to the adapter, which shows it while the list is
        // empty.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.layout_no_data, null, false);
        ImageView ivNoData = emptyView.findViewById(R.id.ivNoData);
        TextView tvNoData = emptyView.findViewById(R.id.tvNoData);

        ivNoData.setImageResource(R.mipmap.icon_no_fy);
        tvNoData.setText("哎呦～暂无分佣明细哦～");

        adapter.setEmptyView(emptyView);


        rcv.setAdapter(adapter);
    }

    @OnClick({R.id.tvApplyCash, R.id.llMyFy, R.id.llMyBankList})
    void onClick(View v) {
        // The withdraw entry (R.id.tvApplyCash) opens the withdrawal page; the two
        // list entries open the bank-card page and the commission-detail page.
        switch (v.getId()) {
            // Each case breaks after navigating, so one tap opens exactly one page.
            case R.id.tvApplyCash: {
                ARouter.getInstance().build("/food/personal/mybalance/applly_cash").navigation();
            }
            break;
            case R.id.llMyBankList: {
                ARouter.getInstance().build("/food/personal/mybank").navigation();
            }
            break;
            case R.id.llMyFy: {
                ARouter.getInstance().build("/food/personal/mybalance/fenyong").navigation();
            }
            break;
            default:
                break;
        }
    }

    private void initTopPadd() {
        // The title bar keeps a fixed 50dp height and gets a top margin equal to the status bar
        // height, so with a 24px status bar it starts 24px from the top.
        int statusBarHeight = QMUIStatusBarHelper.getStatusbarHeight(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                QMUIDisplayHelper.dpToPx(50));
        params.setMargins(0, statusBarHeight, 0, 0);
        rlTopTitle.setLayoutParams(params);
    }

    /**
     * 我的余额
     */
    private void getFenY() {
        /**
         bl_addsub 0 加金额 1减金额
         bl_pirce 金额
         bl_status 状态
         bl_time 时间
         bl_title 信息
         */
        FoodRequest.getBalance(currentPage, "0", new ResultCallBack<ResultBean<CommListBean<BalanceBean>>>() {
            @Override
            public void onSuccess(ResultBean<CommListBean<BalanceBean>> result) {
                // The same callback serves the first load, refresh and load-more, so both finish
                // calls run on every response.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (HttpResultHandler.handler(getApplicationContext(), result)) {
                    List<BalanceBean> balanceBeans = result.getData().getData();
                    // Page 1 refills the datas list the adapter was built with. A null page leaves
                    // it empty, and the empty view appears.
                    if (currentPage == 1) {
                        datas.clear();
                        if (balanceBeans != null) {
                            datas.addAll(balanceBeans);
                        }
                        adapter.setNewData(datas);
                    } else if (balanceBeans == null || balanceBeans.size() == 0) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        datas.addAll(balanceBeans);
                        adapter.setNewData(datas);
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
                // A failed request for page 2 puts currentPage back to 1, so the next load-more
                // asks for page 2 again.
                if (currentPage > 1) {
                    currentPage--;
                }
            }
        });

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, including coming back from the pages opened in
        // onClick, so the shown balance follows changes made there.
        getUserData();
    }


    private void getUserData() {
        FoodRequest.getUserInfo(new ResultCallBack<ResultBean<LoginResultBean>>() {
            @Override
            public void onSuccess(ResultBean<LoginResultBean> result) {
                if (HttpResultHandler.handler(getContext(), result)) {
                    LoginResultBean loginResultBean = result.getData();
                    // Only the balance field of the user data is used here, passed through
                    // BigDecimalUtil.round with 2 places.
                    tvBalance.setText(BigDecimalUtil.round(loginResultBean.getBalance(), 2));
                }
            }
        });
    }


}
