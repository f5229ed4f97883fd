/*
 * Bottom-sheet payment picker that offers three methods as radio-style icons and returns the
 * chosen method's code string through the inherited onSureClickInterface when the pay button is
 * pressed. Each row's handler marks its own icon as checked and the other two as normal, then
 * stores the matching code, so only one code is current at a time. setPayData fills the amount
 * labels from the order total and then fetches the user profile to show the balance beside the
 * balance option. Confirming does not close the dialog; that is left to the listener.
 */
package com.seltarix.tateinbox.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltarix.tateinbox.R;
import com.seltarix.tateinbox.entity.LoginResultBean;
import com.seltarix.tateinbox.entity.OrderJBean;
import com.seltarix.tateinbox.entity.ResultBean;
import com.seltarix.tateinbox.http.FoodRequest;
import com.seltarix.tateinbox.http.callback.ResultCallBack;
import com.seltarix.tateinbox.http.utils.HttpResultHandler;
import com.me.commlib.utils.BigDecimalUtil;
import com.me.commlib.view.dialog.BaseBottomDialog;

public class PayDialog extends BaseBottomDialog {
    private ImageView ivZfb;
    private ImageView ivWx;
    private ImageView ivBalance;
    private TextView tvBalancePay;
    private TextView tvPay1;
    private TextView tvPay2;
    /**
     * Defaults to "1", so confirming without tapping a row returns the first method; this code
     * sets no icon until a row is tapped.
     */
    private String selectPayType = "1";//1,支付宝 2.微信 3，余额支付

    public PayDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_pay;
    }

    @Override
    public void initView(Context context) {
        ivZfb = findViewById(R.id.ivZfb);
        ivWx = findViewById(R.id.ivWx);
        ivBalance = findViewById(R.id.ivBalance);
        tvBalancePay = findViewById(R.id.tvBalancePay);
        tvPay1 = findViewById(R.id.tvPay1);
        tvPay2 = findViewById(R.id.tvPay2);

        //关闭
        findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        //支付宝
        findViewById(R.id.rlZfb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivZfb.setImageResource(R.mipmap.check_ov_checked);
                ivWx.setImageResource(R.mipmap.check_ov_normal);
                ivBalance.setImageResource(R.mipmap.check_ov_normal);
                selectPayType = "1";
            }
        });
        //微信
        findViewById(R.id.rlWx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivZfb.setImageResource(R.mipmap.check_ov_normal);
                ivWx.setImageResource(R.mipmap.check_ov_checked);
                ivBalance.setImageResource(R.mipmap.check_ov_normal);
                selectPayType = "2";
            }
        });
        //余额支付
        findViewById(R.id.rlBalance).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivZfb.setImageResource(R.mipmap.check_ov_normal);
                ivWx.setImageResource(R.mipmap.check_ov_normal);
                ivBalance.setImageResource(R.mipmap.check_ov_checked);
                selectPayType = "3";
            }
        });
        //确定支付
        findViewById(R.id.tvSure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the close icon, this handler has no dismiss, so the dialog stays on
                // screen until the caller closes it.
                if (onSureClickInterface != null) {
                    onSureClickInterface.onSureListener(selectPayType);
                }
            }
        });
    }

    /**
     * Must be called after initView, because the labels written here are bound there.
     */
    public void setPayData(OrderJBean orderJBean) {
        getUserData(orderJBean);
    }

    private void getUserData(OrderJBean orderJBean) {
        // Both plain amount labels show the same total, rounded to two places by
        // BigDecimalUtil.round.
        tvPay1.setText("支付：¥" + BigDecimalUtil.round(orderJBean.getTotal_price(), 2));
        tvPay2.setText("支付：¥" + BigDecimalUtil.round(orderJBean.getTotal_price(), 2));
        // The balance arrives asynchronously, so tvBalancePay keeps its earlier text until this
        // response is handled.
        FoodRequest.getUserInfo(new ResultCallBack<ResultBean<LoginResultBean>>() {
            @Override
            public void onSuccess(ResultBean<LoginResultBean> resultBean) {
                if (HttpResultHandler.handler(getContext(), resultBean)) {
                    LoginResultBean loginResultBean = resultBean.getData();
                    if (orderJBean != null) {
                        // Amount and balance share one label, separated by a run of spaces, and
                        // each is rounded to two places.
                        tvBalancePay.setText("支付：¥" + BigDecimalUtil.round(orderJBean.getTotal_price(), 2)
                                + "       余额：¥" + BigDecimalUtil.round(loginResultBean.getBalance(), 2));
                    }
                }
            }
        });
    }


}
