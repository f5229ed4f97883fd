/*
 * Runs the checkout screen for a food order. It reads the cart items and an order template from
 * the launching intent, lists each item with its line amount and adds them into a total. Address
 * and coupon choices come back from other screens as EventBus events, which the activity receives
 * between init and onDestroy; the dining date comes from a dialog. Paying first sends a settlement
 * request, then a pay dialog picks zfbPay, wxPay or balanceOrderPay. Each of these sends the same
 * goods ids, coupon id, dining time and address id, and a successful payment opens the order
 * detail screen and closes this one.
 */
package com.seltarix.tateinbox.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seltarix.tateinbox.R;
import com.seltarix.tateinbox.base.FoodBaseActivity;
import com.seltarix.tateinbox.entity.AddressBean;
import com.seltarix.tateinbox.entity.GoodsBean;
import com.seltarix.tateinbox.entity.OrderJBean;
import com.seltarix.tateinbox.entity.ResultBean;
import com.seltarix.tateinbox.entity.WxBean;
import com.seltarix.tateinbox.event.AddOrDelShopEvent;
import com.seltarix.tateinbox.event.SelectAddressEvent;
import com.seltarix.tateinbox.event.SelectCouponEvent;
import com.seltarix.tateinbox.event.UpdateNumberEvent;
import com.seltarix.tateinbox.event.WxPaySucessEvent;
import com.seltarix.tateinbox.http.FoodRequest;
import com.seltarix.tateinbox.http.callback.ResultCallBack;
import com.seltarix.tateinbox.http.utils.HttpResultHandler;
import com.seltarix.tateinbox.utils.FoodImageUtils;
import com.seltarix.tateinbox.utils.PayUtil;
import com.seltarix.tateinbox.utils.WXPayUtil;
import com.seltarix.tateinbox.view.dialog.PayDialog;
import com.seltarix.tateinbox.view.dialog.SelectCalendarDialog;
import com.me.commlib.utils.BigDecimalUtil;
import com.me.commlib.utils.MyToastUtils;
import com.me.commlib.utils.TimeUtil;
import com.me.commlib.view.dialog.BaseBottomDialog;
import com.me.commlib.view.dialog.CommonLoadingDialog;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 订单结算
 */

@Route(path = "/food/order/pay")
public class OrderPayActivity extends FoodBaseActivity {

    /**
     * Intent extra keys: the caller puts an OrderJBean under ORDERJ_BEAN and a parcelable list of
     * GoodsBean under GOODS_LIST.
     */
    public static final String ORDERJ_BEAN = "order_j_bean";
    public static final String GOODS_LIST = "goods_list";
    @BindView(R.id.tvCompanyName)
    TextView tvCompanyName;
    @BindView(R.id.btnMr)
    QMUIRoundButton btnMr;
    @BindView(R.id.tvAddress)
    TextView tvAddress;
    @BindView(R.id.tvRili)
    TextView tvRili;
    @BindView(R.id.tvUserCoupon)
    TextView tvUserCoupon;
    @BindView(R.id.tvTotal)
    TextView tvTotal;
    @BindView(R.id.rcv)
    RecyclerView rcv;
    /**
     * Cart items from the intent, shared with the adapter; also the source of the comma-joined ids
     * sent for coupon lookup and settlement.
     */
    private List<GoodsBean> goodsBeans;
    private BaseQuickAdapter<GoodsBean, BaseViewHolder> adapter;
    /**
     * Sum of price times quantity over all items, as a decimal string; it stays null when the list
     * is null or empty.
     */
    private String totalPrice;
    /**
     * Formatted yyyy-MM-dd date shown to the user; payment is refused while it is empty.
     */
    private String selectDate;
    /**
     * Raw time value from timearr, sent as the dining time in every pay request.
     */
    private String selectTimeDate;
    /**
     * "0" means no coupon; this value goes with the settlement and every pay request.
     */
    private String couponId = "0";
    private AddressBean addressBean;
    private OrderJBean orderJBean;
    /**
     * Total after any coupon; it overwrites the total in the settlement result before that result
     * is shown in the pay dialog.
     */
    private String jieSuanPrice;
    /**
     * Order id from the WeChat pay response, kept because success is only reported later by
     * WxPaySucessEvent.
     */
    private String wxPayOrderId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_pay;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);

        // Paired with unregister in onDestroy; the onEvent methods below only fire while
        // registered.
        EventBus.getDefault().register(this);

        setTitleText("订单结算");
        goodsBeans = getIntent().getParcelableArrayListExtra(GOODS_LIST);
        orderJBean = getIntent().getParcelableExtra(ORDERJ_BEAN);

        // The prefilled address is shown only when it has a company name; btnMr is shown when
        // r_type is "1".
        addressBean = orderJBean.getAddress();
        if (addressBean != null && !TextUtils.isEmpty(addressBean.getR_company())) {
            tvCompanyName.setText(addressBean.getR_company());
            // Text layout: district + street + address, then a newline, then name, a space and
            // phone.
            tvAddress.setText(addressBean.getR_district() + addressBean.getR_street() + addressBean.getR_addesss() + "\n" + addressBean.getR_name() +
                    " " + addressBean.getR_phone());
            if ("1".equals(addressBean.getR_type())) {
                btnMr.setVisibility(View.VISIBLE);
            } else {
                btnMr.setVisibility(View.GONE);
            }
        }

        rcv.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new BaseQuickAdapter<GoodsBean, BaseViewHolder>(R.layout.layout_pay_good_item, goodsBeans) {

            @Override
            protected void convert(BaseViewHolder helper, GoodsBean item) {
                QMUIRadiusImageView ivImage = helper.getView(R.id.ivImage);
                FoodImageUtils.setGoodsImage(ivImage, FoodImageUtils.imageUrl(item.getPg_thumbnail()));

                helper.setText(R.id.tvGoodsName, item.getPg_name());
                // Unit price is rounded to 2 places for display, but the line amount below is the
                // unrounded product of price and quantity.
                helper.setText(R.id.tvPrice, "¥ " + BigDecimalUtil.round(item.getPp_price(), 2));
                helper.setText(R.id.tvNumber, "X " + item.getS_num());
                String singlePrice = BigDecimalUtil.multiply(item.getPp_price(), item.getS_num());
                helper.setText(R.id.tvAmount, "¥ " + singlePrice);
            }
        };
        rcv.setAdapter(adapter);

        // Example: items at 12.5 x 2 and 8 x 1 give line amounts 25 and 8, which add to a total of
        // 33 starting from "0".
        if (goodsBeans != null && goodsBeans.size() > 0) {
            totalPrice = "0";
            for (GoodsBean goodsBean : goodsBeans) {
                String singlePrice = BigDecimalUtil.multiply(goodsBean.getPp_price(), goodsBean.getS_num());
                totalPrice = BigDecimalUtil.add(totalPrice, singlePrice);
            }
            // Until a coupon is picked, the amount to pay equals the plain total.
            jieSuanPrice = totalPrice;
            tvTotal.setText("¥ " + totalPrice);
        }

        // 默认选中第一个可选日期（time 为秒级时间戳）
        String time = TimeUtil.getStringByFormat(Long.valueOf(orderJBean.getTimearr().get(0).getTime()) * 1000, "yyyy-MM-dd");
        selectDate = time;
        tvRili.setText(time);

        // Like the line above, this reads entry 0, so timearr must hold at least one entry.
        selectTimeDate = orderJBean.getTimearr().get(0).getTime();
    }

    @OnClick({R.id.btnPay, R.id.rlSelectAddress, R.id.rlSelectYhq, R.id.rlSelectDate})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlSelectAddress:
                // The current address id lets the selection screen know the present choice, and an
                // empty id is sent when none is set; the pick returns as SelectAddressEvent.
                if (addressBean != null) {
                    ARouter.getInstance().build("/food/select_address")
                            .withString("address_id", addressBean.getR_id())
                            .navigation();
                } else {
                    ARouter.getInstance().build("/food/select_address")
                            .withString("address_id", "")
                            .navigation();
                }
                break;
            case R.id.rlSelectDate:
                // The dialog is shown before its data is set; on confirm, the displayed date comes
                // from the content and the raw time from the dialog itself.
                SelectCalendarDialog selectCalendarDialog = new SelectCalendarDialog(this);
                selectCalendarDialog.show();
                selectCalendarDialog.setCalendarDatas(orderJBean.getTimearr());
                selectCalendarDialog.setOnSureClickInterface(new BaseBottomDialog.OnSureClickInterface() {
                    @Override
                    public void onSureListener(Object content) {
                        String time = content.toString();
                        selectDate = time;
                        tvRili.setText(time);

                        selectTimeDate = selectCalendarDialog.getSelectTimeDate();
                    }
                });
                break;
            case R.id.rlSelectYhq:
                // Joins item ids with commas and strips the last one, so ids 3 and 7 become "3,7";
                // this needs at least one item.
                String selectGoodIds = "";
                for (GoodsBean item : goodsBeans) {
                    selectGoodIds = selectGoodIds + item.getS_id() + ",";
                }
                selectGoodIds = selectGoodIds.substring(0, selectGoodIds.length() - 1);
                // The coupon screen gets the plain total and the ids; its choice returns as
                // SelectCouponEvent.
                ARouter.getInstance().build("/food/personal/coupon")
                        .withInt("coupon_type", 1)
                        .withString("total_price", totalPrice)
                        .withString("shop_arr", selectGoodIds)
                        .navigation();
                break;
            case R.id.btnPay:
                // The address must carry a company name and a date must be set before settlement
                // starts.
                if (addressBean != null && !TextUtils.isEmpty(addressBean.getR_company())) {

                } else {
                    MyToastUtils.showWarnToast("请选择收货地址");
                    break;
                }

                if (TextUtils.isEmpty(selectDate)) {
                    MyToastUtils.showWarnToast("请选择用餐日期");
                    break;
                }

                // The same id string is built again and passed through settlement to each pay
                // call.
                String settleGoodIds = "";
                for (GoodsBean item : goodsBeans) {
                    settleGoodIds = settleGoodIds + item.getS_id() + ",";
                }
                settleGoodIds = settleGoodIds.substring(0, settleGoodIds.length() - 1);
                orderJieSuan(settleGoodIds);

                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SelectAddressEvent event) {
        // The address is replaced even when it is null or has no company name, but the text is
        // only refreshed when a company name exists, so old text can stay on screen.
        addressBean = event.addressBean;
        if (addressBean != null && !TextUtils.isEmpty(addressBean.getR_company())) {
            tvCompanyName.setText(addressBean.getR_company());
            tvAddress.setText(addressBean.getR_district() + addressBean.getR_street() + addressBean.getR_addesss() + "\n" + addressBean.getR_name() +
                    " " + addressBean.getR_phone());
            if ("1".equals(addressBean.getR_type())) {
                btnMr.setVisibility(View.VISIBLE);
            } else {
                btnMr.setVisibility(View.GONE);
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SelectCouponEvent event) {
        // Type 1 applies a coupon: a total of 33 with c_less 5 gives 28. Type 2 clears it, and any
        // other type changes nothing.
        if (event.type == 1) {
            tvUserCoupon.setText("满" + event.couponBean.getC_full() + "减" + event.couponBean.getC_less());
            couponId = event.couponBean.getUc_id();

            jieSuanPrice = BigDecimalUtil.substract(totalPrice, event.couponBean.getC_less());
            tvTotal.setText("¥ " + BigDecimalUtil.substract(totalPrice, event.couponBean.getC_less()));

        } else if (event.type == 2) {
            couponId = "0";
            tvUserCoupon.setText("不使用优惠券");
            jieSuanPrice = totalPrice;
            tvTotal.setText("¥ " + totalPrice);

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WxPaySucessEvent event) {
        ARouter.getInstance().build("/food/order/detail")
                .withString("order_id",
                        wxPayOrderId).navigation();
        finish();

    }

    /**
     * Settles with the joined ids and couponId, then shows the pay dialog. The address id is read
     * only when a pay method is chosen, so a later address change is used.
     */
    private void orderJieSuan(final String shop_arr) {
        CommonLoadingDialog commonLoadingDialog = new CommonLoadingDialog(getContext());
        FoodRequest.orderJieSuan(shop_arr, couponId, new ResultCallBack<ResultBean<OrderJBean>>(getContext(), commonLoadingDialog) {
            @Override
            public void onSuccess(ResultBean<OrderJBean> result) {
                if (HttpResultHandler.handler(OrderPayActivity.this.getContext(), result)) {
                    OrderJBean orderJBean = result.getData();

                    final PayDialog payDialog = new PayDialog(OrderPayActivity.this);
                    payDialog.show();
                    orderJBean.setTotal_price(jieSuanPrice);
                    payDialog.setPayData(orderJBean);

                    payDialog.setOnSureClickInterface(new BaseBottomDialog.OnSureClickInterface() {
                        @Override
                        public void onSureListener(Object content) {
                            // The content is cast to String; only "1", "2" and "3" start a
                            // payment, and any other value does nothing.
                            String selectType = (String) content;

                            // 1 支付宝，2 微信，3 余额
                            switch (selectType) {
                                case "1":
                                    zfbPay(shop_arr, selectTimeDate, addressBean.getR_id(), payDialog);
                                    break;
                                case "2":
                                    wxPay(shop_arr, selectTimeDate, addressBean.getR_id(), payDialog);
                                    break;
                                case "3":
                                    balanceOrderPay(shop_arr, selectTimeDate, addressBean.getR_id(), payDialog);
                                    break;
                            }
                        }
                    });

                }
            }
        });
    }


    /**
     * On a handled response the dialog closes and the returned payment data goes to PayUtil. The
     * order id is taken from the response message. Success refreshes counts and the cart through
     * two events, opens the detail screen and finishes, while failure only shows a toast and keeps
     * this screen.
     */
    private void zfbPay(String shop_arr, String diningtime, String address, final PayDialog payDialog) {
        CommonLoadingDialog commonLoadingDialog = new CommonLoadingDialog(getContext());
        FoodRequest.zfbPay(shop_arr, couponId, diningtime, address, new ResultCallBack<ResultBean<String>>(this, commonLoadingDialog) {
            @Override
            public void onSuccess(final ResultBean<String> result) {
                if (HttpResultHandler.handler(OrderPayActivity.this.getContext(), result)) {
                    payDialog.dismiss();
                    PayUtil.getInstance().zfbPay(OrderPayActivity.this, result.getData(), false, "", new PayUtil.SuccessListener() {
                        @Override
                        public void success() {
                            MyToastUtils.showSuccessToast("订单支付成功");

                            EventBus.getDefault().post(new UpdateNumberEvent());
                            EventBus.getDefault().post(new AddOrDelShopEvent());
                            ARouter.getInstance().build("/food/order/detail")
                                    .withString("order_id",
                                            result.getMsg()).navigation();
                            finish();
                        }

                        @Override
                        public void failed() {
                            MyToastUtils.showSuccessToast("订单支付失败");
                        }
                    });
                }
            }
        });
    }

    /**
     * Stores the order id before starting WeChat pay; navigation waits for WxPaySucessEvent.
     */
    private void wxPay(String shop_arr, String diningtime, String address, final PayDialog payDialog) {
        CommonLoadingDialog commonLoadingDialog = new CommonLoadingDialog(getContext());
        FoodRequest.wxPay(shop_arr, couponId, diningtime, address, new ResultCallBack<ResultBean<WxBean>>(this, commonLoadingDialog) {
            @Override
            public void onSuccess(ResultBean<WxBean> result) {
                if (HttpResultHandler.handler(OrderPayActivity.this.getContext(), result)) {
                    wxPayOrderId = result.getMsg();
                    payDialog.dismiss();
                    WXPayUtil.getInstance().wxPay(OrderPayActivity.this, result.getData());
                }
            }
        });
    }

    /**
     * Here the order id comes from the response data, not its message. Success posts the same
     * refresh events and opens the detail screen.
     */
    private void balanceOrderPay(String shop_arr, String diningtime, String address, final PayDialog payDialog) {
        CommonLoadingDialog commonLoadingDialog = new CommonLoadingDialog(getContext());
        FoodRequest.orderBalancePay(shop_arr, couponId, diningtime, address, new ResultCallBack<ResultBean<String>>(this, commonLoadingDialog) {
            @Override
            public void onSuccess(final ResultBean<String> result) {
                if (HttpResultHandler.handler(OrderPayActivity.this.getContext(), result)) {
                    payDialog.dismiss();
                    MyToastUtils.showSuccessToast("订单支付成功");
                    EventBus.getDefault().post(new UpdateNumberEvent());
                    EventBus.getDefault().post(new AddOrDelShopEvent());
                    ARouter.getInstance().build("/food/order/detail")
                            .withString("order_id",
                                    result.getData()).navigation();
                    finish();
                }
            }
        });
    }
}
