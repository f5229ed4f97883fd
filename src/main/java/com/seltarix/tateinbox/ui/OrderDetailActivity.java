/*
 * Shows one food order's details: it reads the order id from the launching intent, fetches the
 * order through FoodRequest, and fills the goods list, receiver, fee, delivery-staff and status
 * sections from the returned OrderBean. The last loaded order is kept in orderBeanPost so a phone
 * tap can dial the delivery staff, while the comment and complaint taps route onward with the
 * order id. An OrderDetailEvent posted on the EventBus triggers a fresh fetch, which reruns
 * setDatas over the same views. EventBus registration in init is paired with unregistration in
 * onDestroy.
 */
package com.seltarix.tateinbox.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seltarix.tateinbox.R;
import com.seltarix.tateinbox.base.FoodBaseActivity;
import com.seltarix.tateinbox.entity.ComplaintBean;
import com.seltarix.tateinbox.entity.DeliveryStaffBean;
import com.seltarix.tateinbox.entity.GoodsBean;
import com.seltarix.tateinbox.entity.OrderBean;
import com.seltarix.tateinbox.entity.OrderResultBean;
import com.seltarix.tateinbox.entity.ResultBean;
import com.seltarix.tateinbox.event.OrderDetailEvent;
import com.seltarix.tateinbox.http.FoodRequest;
import com.seltarix.tateinbox.http.callback.ResultCallBack;
import com.seltarix.tateinbox.http.utils.HttpResultHandler;
import com.seltarix.tateinbox.utils.FoodImageUtils;
import com.seltarix.tateinbox.utils.FoodUtils;
import com.me.commlib.utils.BigDecimalUtil;
import com.me.commlib.utils.TimeUtil;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 订单详情
 */
@Route(path = "/food/order/detail")
public class OrderDetailActivity extends FoodBaseActivity {
    @BindView(R.id.rcvShop)
    RecyclerView recyclerView;
    @BindView(R.id.llpjTs)
    LinearLayout llpjTs;
    @BindView(R.id.tvPsyName)
    TextView tvPsyName;
    @BindView(R.id.tvPhone)
    TextView tvPhone;
    @BindView(R.id.tvCompanyName)
    TextView tvCompanyName;
    @BindView(R.id.tvAddress)
    TextView tvAddress;
    @BindView(R.id.tvNameAndPhone)
    TextView tvNameAndPhone;
    @BindView(R.id.llTsReason)
    LinearLayout llTsReason;
    @BindView(R.id.tvStatus)
    TextView tvStatus;
    @BindView(R.id.tvDes)
    TextView tvDes;
    @BindView(R.id.flowLayout)
    TagFlowLayout flowLayout;
    @BindView(R.id.tvReasonDes)
    TextView tvReasonDes;
    @BindView(R.id.tvOrderNo)
    TextView tvOrderNo;
    @BindView(R.id.tvOrderTime)
    TextView tvOrderTime;
    @BindView(R.id.tvPayType)
    TextView tvPayType;
    @BindView(R.id.tvTotalFee)
    TextView tvTotalFee;
    @BindView(R.id.tvLess)
    TextView tvLess;
    @BindView(R.id.tvLastFee)
    TextView tvLastFee;
    @BindView(R.id.llPsData)
    LinearLayout llPsData;
    @BindView(R.id.llComment)
    LinearLayout llComment;
    @BindView(R.id.llTs)
    LinearLayout llTs;
    /**
     * Renders one GoodsBean per row; it is created over datas and later handed each fetched
     * product list through setNewData.
     */
    private BaseQuickAdapter<GoodsBean, BaseViewHolder> adapter;
    /**
     * Starts as an empty ArrayList and is replaced by the order's product list in setDatas. The
     * comment route casts it to ArrayList, so whatever list is stored here must be an ArrayList
     * for that tap to succeed.
     */
    private List<GoodsBean> datas = new ArrayList<>();
    /**
     * Holds the complaint reason segments shown as tags; the same list instance is cleared and
     * refilled on each fetch that has a complaint.
     */
    private List<String> tagDatas = new ArrayList<>();
    private TagAdapter tagAdapter;
    /**
     * Intent extra key that init reads to get the order id.
     */
    public static final String ORDER_ID = "order_id";
    public static final String ORDER_STATUS = "order_status";
    //传入的订单id
    private String orderId;
    /**
     * Stays null until the first usable fetch; the phone tap checks it before dialing.
     */
    private OrderBean orderBeanPost;

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_detail;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setTitleText("订单详情");
        // Registration is needed for onEvent to receive refresh events and must be matched by the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
        // Null if the extra is absent; the value is passed unchanged to every fetch and onward
        // route.
        orderId = getIntent().getStringExtra(ORDER_ID);
        //初始化数据
        getOrderDetail(orderId);
        //设置列表
        recyclerView.setLayoutManager(new LinearLayoutManager(this) {
            // Vertical scrolling is turned off, and nested scrolling is disabled below, so the
            // list never scrolls on its own.
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        // Keeps the list from taking focus.
        recyclerView.setFocusable(false);
        adapter = new BaseQuickAdapter<GoodsBean, BaseViewHolder>(R.layout.layout_order_detail_item, datas) {
            @Override
            protected void convert(BaseViewHolder helper, GoodsBean item) {
                // The unit-price view is hidden, so the price text written to it below is never
                // shown.
                helper.getView(R.id.tvM).setVisibility(View.GONE);
                QMUIRadiusImageView ivImage =  helper.getView(R.id.ivImage);
                FoodImageUtils.setGoodsImage(ivImage , FoodImageUtils.imageUrl(item.getPg_thumbnail()));
                helper.setText(R.id.tvGoodsName, item.getPg_name());
                helper.setText(R.id.tvM, "¥ " + BigDecimalUtil.round(item.getPp_price(), 2));
                helper.setText(R.id.tvNumber, "X " + item.getS_num());
                helper.getView(R.id.tvXj).setVisibility(View.VISIBLE);
                // The row subtotal is price times quantity, e.g. 12.5 and 2 give 25; unlike the
                // unit price it is not passed through round.
                String singlePrice = BigDecimalUtil.multiply(item.getPp_price(), item.getS_num());
                helper.setText(R.id.tvAmount, "¥ " + singlePrice);
            }
        };
        recyclerView.setAdapter(adapter);

    }

    @OnClick({R.id.tvPhone, R.id.llComment, R.id.llTs})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvPhone:
                // Does nothing until an order has loaded, and also when it has no delivery staff
                // or an empty phone.
                if (orderBeanPost != null && orderBeanPost.getDelivery_staff() != null && !TextUtils.isEmpty(orderBeanPost.getDelivery_staff().getPhone())) {
                    FoodUtils.phoneDial(this, orderBeanPost.getDelivery_staff().getPhone());
                }
                break;
            // Opens the comment screen with the current goods list under "goods_datas" and the
            // order id.
            case R.id.llComment:
                //评价
                ARouter.getInstance()
                        .build("/food/order/comment")
                        .withParcelableArrayList("goods_datas", (ArrayList) datas)
                        .withString("order_id", orderId)
                        .navigation();
                break;
            // Sends the id under the key "oder_id", so the complaint screen must read that exact
            // key.
            case R.id.llTs:
                //投诉
                ARouter.getInstance()
                        .build("/food/order/complaint")
                        .withString("oder_id", orderId)
                        .navigation();
                break;
        }
    }


    //流式布局
    private void initFlowAdapter() {
        // Builds a new adapter over tagDatas on each call and rebinds it, so the flow layout
        // redraws its tags from the list's current contents.
        tagAdapter = new TagAdapter<String>(tagDatas) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                // Each tag is a fresh TextView inflated without a parent.
                TextView tv = (TextView) View.inflate(OrderDetailActivity.this, R.layout.tv_tag_order_detail_item, null);
                tv.setText(s);
                return tv;
            }
        };
        flowLayout.setAdapter(tagAdapter);

    }


    private void getOrderDetail(String order_id) {
        FoodRequest.getOrderDetail(order_id, new ResultCallBack<ResultBean<OrderResultBean>>() {
            @Override
            public void onSuccess(ResultBean<OrderResultBean> result) {
                // Only a result that HttpResultHandler accepts updates the screen; otherwise the
                // views keep their earlier contents.
                if (HttpResultHandler.handler(OrderDetailActivity.this.getContext(), result)) {
                    // Assumes the accepted result carries both data and an order.
                    OrderBean orderBean = result.getData().getOrder();
                    orderBeanPost = orderBean;
                    //初始化数据
                    setDatas(orderBean);
                }

            }
        });

    }

    private void setDatas(OrderBean orderBean) {
        // Replaces the list reference, so later comment taps send this order's goods.
        datas = orderBean.getO_product_arr();
        adapter.setNewData(datas);
        tvCompanyName.setText(orderBean.getO_rece_company());
        tvAddress.setText(orderBean.getO_rece_address());
        tvNameAndPhone.setText(orderBean.getO_rece_name() + "    " + orderBean.getO_rece_phone());
        tvOrderNo.setText(orderBean.getO_code());
        //配送时间
        tvStatus.setText(TimeUtil.getStringByFormat(Long.valueOf(orderBean.getO_dining_time()) * 1000, "yyyy-MM-dd HH:mm:ss"));
        //下单时间
        tvOrderTime.setText(TimeUtil.getStringByFormat(Long.valueOf(orderBean.getO_order_time()) * 1000, "yyyy-MM-dd HH:mm:ss"));
        // The fee fields show "¥ " with the value rounded to two places. The final fee is total
        // minus coupon, e.g. 30 and 5 give 25, and it is not rounded. The two timestamps above are
        // in seconds and are multiplied by 1000 to get milliseconds.
        tvTotalFee.setText("¥ " + BigDecimalUtil.round(orderBean.getO_total_cost(), 2));
        tvLess.setText("¥ " + BigDecimalUtil.round(orderBean.getO_coupon(), 2));
        tvLastFee.setText("¥ " + BigDecimalUtil.substract(orderBean.getO_total_cost(), orderBean.getO_coupon()));
        tvPayType.setText(orderBean.getO_pay());
        // A missing staff object hides the delivery section and the phone, and shows placeholder
        // text in place of the name.
        DeliveryStaffBean deliveryStaffBean = orderBean.getDelivery_staff();
        //配送员信息
        if (deliveryStaffBean != null) {
            llPsData.setVisibility(View.VISIBLE);
            tvPhone.setVisibility(View.VISIBLE);
            tvPsyName.setText(deliveryStaffBean.getName());
        } else {
            llPsData.setVisibility(View.GONE);
            tvPsyName.setText("调配中");
            tvPhone.setVisibility(View.GONE);
        }
        //投诉原因
        ComplaintBean complaintBean = orderBean.getComplaint();
        // Switching on a null string throws NullPointerException. A code other than "0", "1" or
        // "2" matches no branch, so tvStatus keeps the full dining time set above and the section
        // visibilities stay unchanged.
        String orderStatus = orderBean.getO_stort();
        String timeAll = TimeUtil.getStringByFormat(Long.valueOf(orderBean.getO_dining_time()) * 1000, "yyyy年MM月dd日");
        // Dropping the first five characters removes the four-digit year and its 年 sign, leaving
        // only the month and day.
        String time = timeAll.substring(5, timeAll.length());
        switch (orderStatus) {
            // Status "0" means in delivery: the rating/complaint row and the reason block are
            // hidden.
            case "0":
                tvStatus.setText("配送中(" + time + ")");
                //隐藏
                llpjTs.setVisibility(View.GONE);
                llTsReason.setVisibility(View.GONE);
                tvDes.setText("您的订单正在配送中，祝您用餐愉快～");
                break;
            case "1":
                // Status "1": the comment link shows only when o_comment is "0", and the complaint
                // link only when o_complaint is "0".
                llpjTs.setVisibility(View.VISIBLE);
                //是否显示
                if ("0".equals(orderBean.getO_comment())) llComment.setVisibility(View.VISIBLE);
                else llComment.setVisibility(View.GONE);
                if ("0".equals(orderBean.getO_complaint())) llTs.setVisibility(View.VISIBLE);
                else llTs.setVisibility(View.GONE);
                //显示或者隐藏投诉原因
                if (complaintBean != null) {
                    //处理状态 0 待处理，其余为已处理
                    if ("0".equals(orderBean.getC_status())) {
                        // The handling state comes from the order's c_status, while the
                        // description and reasons come from complaintBean.
                        tvDes.setText("非常抱歉，造成您用餐不愉快，我们正在处理中～");
                        tvStatus.setText("待处理(" + time + ")");
                    } else {
                        tvDes.setText("您的投诉问题已经处理完成，我们会继续努力～");
                        tvStatus.setText("已处理(" + time + ")");
                    }
                    tvReasonDes.setText("描述：" + complaintBean.getC_description());
                    llTsReason.setVisibility(View.VISIBLE);
                    // Reasons are separated by ";", e.g. "A;B;" gives two tags because split drops
                    // trailing empty strings, while an empty reason gives one empty tag.
                    String[] tags = complaintBean.getC_reason().split(";");
                    // Clearing first keeps a refetch from appending the same tags again.
                    tagDatas.clear();
                    if (tags != null && tags.length > 0) {
                        for (String tag : tags) tagDatas.add(tag);
                    }
                    initFlowAdapter();
                } else {
                    // No complaint means the order is shown as completed, with no reason block.
                    tvStatus.setText("已完成(" + time + ")");
                    llTsReason.setVisibility(View.GONE);
                    tvDes.setText("您的订单配送完成，祝您用餐愉快～\n记得18点以前预定次日用餐哦~");
                }

                break;
            // Status "2": the complaint description goes into tvDes rather than tvReasonDes, and
            // the rating/complaint row is hidden.
            case "2":
                if (complaintBean != null) {
                    tvDes.setText(complaintBean.getC_description());
                    llTsReason.setVisibility(View.VISIBLE);
                    String[] tags = complaintBean.getC_reason().split(";");
                    tagDatas.clear();
                    if (tags != null && tags.length > 0) {
                        for (String tag : tags) tagDatas.add(tag);
                    }
                    //初始化Adapter
                    initFlowAdapter();
                }
                // The pending or handled label depends only on c_status, even when there is no
                // complaint object.
                if ("0".equals(orderBean.getC_status())) {
                    tvStatus.setText("待处理(" + time + ")");
                } else {
                    tvStatus.setText("已处理(" + time + ")");
                }
                llpjTs.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so the destroyed activity stops getting refresh events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread and simply refetches the same order id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OrderDetailEvent event) {
        getOrderDetail(orderId);
    }
}
