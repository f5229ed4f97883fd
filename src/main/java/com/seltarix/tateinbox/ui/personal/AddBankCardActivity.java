/*
 * This single screen adds a new bank card or edits and deletes an existing one, depending on
 * whether a BankBean arrives under BANKDETAIL. In edit mode the fields are prefilled and a delete
 * action goes in the title bar. Save reads and trims the three text fields into shared fields,
 * checks them in order, then calls editBank or addBankCard. The add, edit and delete requests each
 * show a loading dialog. When HttpResultHandler accepts the result, each shows a toast, posts
 * AddBankEvent and finishes the activity.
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
import com.seltarix.tateinbox.R;
import com.seltarix.tateinbox.base.FoodBaseActivity;
import com.seltarix.tateinbox.entity.BankBean;
import com.seltarix.tateinbox.entity.ResultBean;
import com.seltarix.tateinbox.event.AddBankEvent;
import com.seltarix.tateinbox.http.FoodRequest;
import com.seltarix.tateinbox.http.callback.ResultCallBack;
import com.seltarix.tateinbox.http.utils.HttpResultHandler;
import com.seltarix.tateinbox.view.dialog.DeleteBankDialog;
import com.seltarix.tateinbox.view.dialog.SelectBankDialog;
import com.me.commlib.utils.MyToastUtils;
import com.me.commlib.view.dialog.BaseBottomDialog;
import com.me.commlib.view.dialog.CommonLoadingDialog;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/food/personal/mybalance/addbankcard")
public class AddBankCardActivity extends FoodBaseActivity {
    /**
     * Intent extra key for the BankBean being edited; when it is absent the screen adds a new
     * card.
     */
    public static final String BANKDETAIL = "bank_detail";
    @BindView(R.id.etBankCard)
    EditText etBankCard;
    @BindView(R.id.etName)
    EditText etName;
    @BindView(R.id.tvBankName)
    TextView tvBankName;
    @BindView(R.id.etKhh)
    EditText etKhh;
    /**
     * Trimmed field values captured on each save tap. The request methods read these fields rather
     * than taking parameters, so onClick must set them before addBankCard or editBank runs.
     */
    private String bankCard, name, kaihuH;

    /**
     * Non-null only when an existing card was passed in. It decides between edit and add on save
     * and supplies the id for both edit and delete.
     */
    private BankBean bankBean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_bankcard;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setTitleText("添加银行卡");
        // getParcelableExtra returns null when the extra is missing, which keeps the screen in add
        // mode.
        bankBean = getIntent().getParcelableExtra(BANKDETAIL);
        if (bankBean != null) {
            // Prefills card number, holder name and the branch field from the existing record, so
            // unchanged values are sent again on save.
            etBankCard.setText(bankBean.getB_bank());
            etName.setText(bankBean.getB_name());
            etKhh.setText(bankBean.getB_account());

            // The delete action exists only in edit mode. It asks for confirmation first and
            // deletes only when the dialog's sure callback fires.
            setRightText("删除", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final DeleteBankDialog deleteBankDialog = new DeleteBankDialog(AddBankCardActivity.this);
                    deleteBankDialog.show();
                    deleteBankDialog.setOnSureClickInterface(new BaseBottomDialog.OnSureClickInterface() {
                        @Override
                        public void onSureListener(Object content) {
                            // Uses the id of the card loaded in init; the confirmation dialog is
                            // dismissed right after the delete request is issued, not after it
                            // completes.
                            deleteBankCard(bankBean.getB_id());
                            deleteBankDialog.dismiss();
                        }
                    });
                }
            });
        }
    }

    @OnClick({R.id.btnSave, R.id.rlSelectBank})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSave:
                // Values are trimmed, so input made only of spaces counts as empty and is rejected
                // below.
                bankCard = etBankCard.getText().toString().trim();
                name = etName.getText().toString().trim();
                kaihuH = etKhh.getText().toString().trim();
                // Checks run in card, name, branch order and stop at the first empty one, so each
                // tap shows at most one warning.
                if (TextUtils.isEmpty(bankCard)) {
                    MyToastUtils.showWarnToast("请填写银行卡号");
                    return;
                }
                if (TextUtils.isEmpty(name)) {
                    MyToastUtils.showWarnToast("请填写银行卡对应的真实姓名");
                    return;
                }
                if (TextUtils.isEmpty(kaihuH)) {
                    MyToastUtils.showWarnToast("请填写开户行");
                    return;
                }
                // An existing card is updated by its id; otherwise a new card is created.
                if (bankBean != null) {
                    editBank(bankBean.getB_id());
                } else {
                    addBankCard();
                }
                break;
            case R.id.rlSelectBank:
                // The picked bank is written only to tvBankName, after the dialog's content is
                // converted with toString.
                SelectBankDialog selectBankDialog = new SelectBankDialog(this);
                selectBankDialog.show();
                selectBankDialog.setOnSureClickInterface(new BaseBottomDialog.OnSureClickInterface() {
                    @Override
                    public void onSureListener(Object content) {
                        String bank = content.toString();
                        tvBankName.setText(bank);
                    }
                });
                break;
        }
    }

    /**
     * Sends the three saved fields to create a card. A result the handler rejects leaves the
     * screen open for another try.
     */
    private void addBankCard() {
        CommonLoadingDialog commonLoadingDialog = new CommonLoadingDialog(this);
        FoodRequest.addBankCard(bankCard, name, kaihuH, new ResultCallBack<ResultBean<Object>>(this, commonLoadingDialog) {
            @Override
            public void onSuccess(ResultBean<Object> result) {
                if (HttpResultHandler.handler(getContext(), result)) {
                    MyToastUtils.showSuccessToast("银行卡添加成功");
                    EventBus.getDefault().post(new AddBankEvent());
                    finish();
                }
            }
        });

    }

    /**
     * Deletes by id with the same success flow as add: toast, AddBankEvent, finish.
     */
    private void deleteBankCard(String id) {
        CommonLoadingDialog commonLoadingDialog = new CommonLoadingDialog(this);
        FoodRequest.deleteBankCard(id, new ResultCallBack<ResultBean<Object>>(this, commonLoadingDialog) {
            @Override
            public void onSuccess(ResultBean<Object> result) {
                if (HttpResultHandler.handler(getContext(), result)) {
                    MyToastUtils.showSuccessToast("银行卡删除成功");
                    EventBus.getDefault().post(new AddBankEvent());
                    finish();
                }
            }
        });
    }

    /**
     * Updates the card with the given id using the fields captured in onClick.
     */
    private void editBank(String bankId) {
        CommonLoadingDialog commonLoadingDialog = new CommonLoadingDialog(this);
        FoodRequest.editBankCard(bankId, bankCard, name, kaihuH, new ResultCallBack<ResultBean<Object>>(this, commonLoadingDialog) {
            @Override
            public void onSuccess(ResultBean<Object> result) {
                if (HttpResultHandler.handler(getContext(), result)) {
                    MyToastUtils.showSuccessToast("银行卡修改成功");
                    EventBus.getDefault().post(new AddBankEvent());
                    finish();
                }
            }
        });
    }

}
