/*
 * Shows one tab of orders as a paged list, where each row holds a nested, non-scrolling list of
 * its goods and a total worked out from them. The tab index comes from the fragment arguments. It
 * picks the order type sent to FoodRequest and decides how each row's status label is chosen.
 * Refresh resets to page 1 and replaces the list, load-more moves to the next page and appends,
 * and a failed or rejected page rolls the counter back. Taps on a row, a goods line or the detail
 * button all route to the order detail screen, and the empty view posts a MainTabEvent.
 */
package com.seltarix.tateinbox.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seltarix.tateinbox.R;
import com.seltarix.tateinbox.base.FoodBaseFragment;
import com.seltarix.tateinbox.entity.CommListBean;
import com.seltarix.tateinbox.entity.GoodsBean;
import com.seltarix.tateinbox.entity.OrderBean;
import com.seltarix.tateinbox.entity.ResultBean;
import com.seltarix.tateinbox.event.MainTabEvent;
import com.seltarix.tateinbox.http.FoodRequest;
import com.seltarix.tateinbox.http.callback.ResultCallBack;
import com.seltarix.tateinbox.http.utils.HttpResultHandler;
import com.seltarix.tateinbox.utils.FoodImageUtils;
import com.me.commlib.utils.BigDecimalUtil;
import com.me.commlib.view.refresh.SmartRefreshLayout;
import com.me.commlib.view.refresh.api.RefreshLayout;
import com.me.commlib.view.refresh.listener.OnRefreshLoadMoreListener;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OrderItemFragment extends FoodBaseFragment {

    /**
     * Bundle key for the tab index, written by getInstance and read once in init.
     */
    public static final String ORDER_POSITION = "order_position";

    @BindView(R.id.rcv)
    RecyclerView rcv;
    @BindView(R.id.refreshLayout)
    public SmartRefreshLayout refreshLayout;

    /**
     * Single backing list shared by orderAdapter and getOrderList; the adapter is re-pointed at it
     * with setNewData after each change.
     */
    private List<OrderBean> orderList = new ArrayList<>();
    private BaseQuickAdapter<OrderBean, BaseViewHolder> orderAdapter;
    private BaseQuickAdapter<GoodsBean, BaseViewHolder> adapter;
    private List<GoodsBean> datas = new ArrayList<>();
    private int currentPosition;

    /**
     * One-based page number, raised before each load-more request and lowered again when that page
     * is not shown.
     */
    private int currentPage = 1;

    /**
     * The position goes into the arguments Bundle rather than a field, so the fragment framework
     * keeps it if it re-creates the fragment.
     */
    public static OrderItemFragment getInstance(int position) {
        OrderItemFragment orderItemFragment = new OrderItemFragment();

        Bundle bundle = new Bundle();
        bundle.putInt(ORDER_POSITION, position);
        orderItemFragment.setArguments(bundle);

        return orderItemFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_order_item;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Falls back to tab 0 when the key is absent.
        currentPosition = getArguments().getInt(ORDER_POSITION, 0);

        rcv.setLayoutManager(new LinearLayoutManager(getContext()));
        orderAdapter = new BaseQuickAdapter<OrderBean, BaseViewHolder>(R.layout.layout_order_item, orderList) {
            @Override
            protected void convert(BaseViewHolder helper, final OrderBean item) {
                // Tabs 0 and 1 show a fixed label for every order; any other tab picks between two
                // labels by whether c_status is "0".
                if (currentPosition == 0) {
                    helper.setText(R.id.tvStatus, "配送中");
                } else if (currentPosition == 1) {
                    helper.setText(R.id.tvStatus, "已完成");
                } else {
                    if ("0".equals(item.getC_status())) {
                        helper.setText(R.id.tvStatus, "待处理");
                    } else {
                        helper.setText(R.id.tvStatus, "已处理");
                    }
                }

                helper.setText(R.id.tvOrderNo, "订单号：" + item.getO_code());
                helper.setText(R.id.tvDate, "(" + item.getDeliverytime() + ")");

                helper.getView(R.id.btnDetail).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The detail screen receives the tab index as order_status, the same value
                        // that getOrderList sends as the request type.
                        ARouter.getInstance().build("/food/order/detail")
                                .withInt("order_status", currentPosition)
                                .withString("order_id", item.getO_id())
                                .navigation();
                    }
                });

                RecyclerView recyclerView = helper.getView(R.id.rcvShop);

                // Vertical scrolling is turned off in the inner list so that touch scrolling stays
                // with the outer rcv.
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });
                recyclerView.setNestedScrollingEnabled(false);
                recyclerView.setHasFixedSize(true);
                recyclerView.setFocusable(false);

                // datas and adapter are reassigned on every bind, so after binding they refer to
                // whichever row was bound last.
                datas = item.getO_product_arr();
                adapter = new BaseQuickAdapter<GoodsBean, BaseViewHolder>(R.layout.layout_order_detail_item, datas) {
                    @Override
                    protected void convert(BaseViewHolder helper, GoodsBean bean) {
                        helper.getView(R.id.tvM).setVisibility(View.GONE);

                        QMUIRadiusImageView ivImage = helper.getView(R.id.ivImage);
                        FoodImageUtils.setGoodsImage(ivImage, FoodImageUtils.imageUrl(bean.getPg_thumbnail()));
                        helper.setText(R.id.tvGoodsName, bean.getPg_name());

                        helper.setText(R.id.tvM, "¥ " + bean.getPp_price());
                        helper.setText(R.id.tvNumber, "X " + bean.getS_num());
                        helper.setText(R.id.tvAmount, "¥ " + BigDecimalUtil.round(bean.getPp_price(), 2));
                    }
                };
                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        ARouter.getInstance().build("/food/order/detail")
                                .withInt("order_status", currentPosition)
                                .withString("order_id", item.getO_id())
                                .navigation();
                    }
                });
                recyclerView.setAdapter(adapter);

                // The total is built from decimal strings through BigDecimalUtil. For example,
                // goods priced 2.50 ×2 and 1 ×3 give 5 + 3 = 8, shown in whatever scale
                // BigDecimalUtil returns.
                String totalPrice = "0";
                for (GoodsBean bean : datas) {
                    String singlePrice = BigDecimalUtil.multiply(bean.getPp_price(), bean.getS_num());
                    totalPrice = BigDecimalUtil.add(totalPrice, singlePrice);
                }
                helper.setText(R.id.tvTotal, "¥ " + totalPrice);
            }
        };

        // Inflated with no parent. The adapter shows this view instead of rows whenever orderList
        // is empty, including before the first response arrives.
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.layout_order_no_data, null, false);
        emptyView.findViewById(R.id.tvToShop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 去购物，切换到主页面版块
                EventBus.getDefault().post(new MainTabEvent(1));
            }
        });
        orderAdapter.setEmptyView(emptyView);
        rcv.setAdapter(orderAdapter);
        orderAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ARouter.getInstance().build("/food/order/detail")
                        .withInt("order_status", currentPosition)
                        .withString("order_id", orderList.get(position).getO_id())
                        .navigation();
            }
        });

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is raised before the request; getOrderList lowers it again if this page
                // fails or is rejected.
                currentPage++;
                getOrderList(currentPosition + "");
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Back to page 1, and the no-more-data flag is cleared so load-more works again
                // after an earlier empty page.
                currentPage = 1;
                refreshLayout.setNoMoreData(false);
                getOrderList(currentPosition + "");
            }
        });

        getOrderList(currentPosition + "");
    }

    /**
     * type is the tab index as a string; the page comes from currentPage at call time.
     */
    private void getOrderList(String type) {
        FoodRequest.getOrderList(type, currentPage, new ResultCallBack<ResultBean<CommListBean<OrderBean>>>() {
            @Override
            public void onSuccess(ResultBean<CommListBean<OrderBean>> result) {
                // Both spinners are stopped, because this one handler serves refresh and
                // load-more alike, whether the result is taken or not.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (HttpResultHandler.handler(getContext(), result)) {
                    List<OrderBean> orderBeans = result.getData().getData();

                    // Page 1 always replaces the list, even with a null or empty result. A later
                    // page appends, or, if empty, marks no more data and leaves currentPage at
                    // that empty page.
                    if (currentPage == 1) {
                        orderList.clear();
                        if (orderBeans != null) {
                            orderList.addAll(orderBeans);
                        }
                        orderAdapter.setNewData(orderList);
                    } else {
                        if (orderBeans == null || orderBeans.size() == 0) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            orderList.addAll(orderBeans);
                            orderAdapter.setNewData(orderList);
                        }
                    }
                } else if (currentPage > 1) {
                    // The next load-more asks again for the page that was not shown.
                    currentPage--;
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // The base callback's handling runs first. Both spinners are then stopped, because
                // a failure can come from either refresh or load-more.
                super.onFailure(errorCode, msg);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // For example, if page 3 fails, the counter drops back to 2, so the next load-more
                // requests page 3 again; page 1 is never lowered below 1.
                if (currentPage > 1) {
                    currentPage--;
                }
            }
        });
    }
}
