/*
 * This screen requests a cash withdrawal to a chosen bank card. Choosing a card opens the
 * bank-list screen through its route. The choice comes back as a SelectBankEvent delivered on the
 * main thread, which fills bankId and the shown bank name. The activity registers with EventBus in
 * init and unregisters in onDestroy. The cash button checks for a card, a non-empty amount and the
 * allowed range before sending the request. A successful request shows a non-cancelable dialog
 * whose confirm button finishes the screen.
 */
package com.seltarix.tateinbox.ui.personal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.seltarix.tateinbox.R;
import com.seltarix.tateinbox.base.FoodBaseActivity;
import com.seltarix.tateinbox.entity.ResultBean;
import com.seltarix.tateinbox.event.SelectBankEvent;
import com.seltarix.tateinbox.http.FoodRequest;
import com.seltarix.tateinbox.http.callback.ResultCallBack;
import com.seltarix.tateinbox.http.utils.HttpResultHandler;
import com.seltarix.tateinbox.view.dialog.CashSucessDialog;
import com.me.commlib.utils.MyToastUtils;
import com.me.commlib.view.dialog.BaseBottomDialog;
import com.me.commlib.view.dialog.CommonLoadingDialog;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 申请提现
 */
@Route(path = "/food/personal/mybalance/applly_cash")
public class ApplyCashActivity extends FoodBaseActivity {
    @BindView(R.id.tvBank)
    TextView tvBank;
    @BindView(R.id.etAmount)
    EditText etAmount;
    @BindView(R.id.btnCash)
    QMUIRoundButton btnCash;

    /**
     * bankId comes only from SelectBankEvent and stays null until a card is picked; price is read
     * again from the amount field on each tap.
     */
    private String bankId, price;

    @Override
    public int getLayoutId() {
        return R.layout.activity_apply_cash;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        EventBus.getDefault().register(this);

        setTitleText("申请提现");
    }

    @OnClick({R.id.rlSelectBankCard, R.id.btnCash})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.rlSelectBankCard:
                // No result is read back here; the selection returns through onEvent.
                ARouter.getInstance().build("/food/personal/mybalance/banklist").navigation();

                break;
            case R.id.btnCash:
                price = etAmount.getText().toString().trim();
                // The card is checked before the amount, so a missing card is reported first.
                if (TextUtils.isEmpty(bankId)) {
                    MyToastUtils.showWarnToast("请选择银行卡");
                    return;
                }

                // After this check, the range test first requires one to nine digits, so
                // Integer.valueOf only parses values that fit in an int and cannot throw; the
                // bounds are then compared numerically.
                if (TextUtils.isEmpty(price)) {
                    MyToastUtils.showWarnToast("请输入提现金额");
                    return;
                }

                // The amount must be a whole number from 100 to 500 inclusive. For example, 100 and
                // 500 pass, while 99, 501 and 100.5 are rejected.
                if (!price.matches("\\d{1,9}") || Integer.valueOf(price) < 100 || Integer.valueOf(price) > 500) {
                    MyToastUtils.showWarnToast("提现金额最低100元，最高500元");
                    return;
                }
                applyCash();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Each event replaces the earlier choice, so the shown bank name and the id sent in the
     * request come from the same, most recent card.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SelectBankEvent event) {
        if (event != null) {
            tvBank.setText(event.bankBean.getB_bank_name());
            bankId = event.bankBean.getB_id();
        }
    }

    /**
     * Sends the chosen card id and the validated amount text, behind a loading dialog.
     */
    private void applyCash() {
        CommonLoadingDialog commonLoadingDialog = new CommonLoadingDialog(this);
        FoodRequest.addPostCash(bankId, price, new ResultCallBack<ResultBean<Object>>(this, commonLoadingDialog) {
            @Override
            public void onSuccess(ResultBean<Object> result) {
                if (HttpResultHandler.handler(getContext(), result)) {
                    CashSucessDialog cashSucessDialog = new CashSucessDialog(ApplyCashActivity.this);
                    cashSucessDialog.show();
                    // The dialog cannot be cancelled, so only its confirm button closes it and
                    // finishes the activity.
                    cashSucessDialog.setCancelable(false);
                    cashSucessDialog.setOnSureClickInterface(new BaseBottomDialog.OnSureClickInterface() {
                        @Override
                        public void onSureListener(Object content) {
                            finish();
                        }
                    });
                }
            }
        });
    }
}
