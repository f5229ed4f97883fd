/*
 * Bottom-sheet form that collects a contact name and mobile number and submits them as a new
 * address, together with the company, district, street, address text and type read from an
 * AddressBean. setAddressBean must be called after initView has bound the text views it writes to,
 * and before confirm is pressed, because addAddress reads every location field from that bean. The
 * confirm handler checks the name first, then the phone, then the mobile format, and shows a
 * warning toast for the first check that fails. Only when all three pass does it send the request.
 * On success it posts an AddOrUpdateAddressEvent over EventBus and closes the dialog.
 */
package com.seltarix.tateinbox.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.seltarix.tateinbox.R;
import com.seltarix.tateinbox.entity.AddressBean;
import com.seltarix.tateinbox.entity.ResultBean;
import com.seltarix.tateinbox.event.AddOrUpdateAddressEvent;
import com.seltarix.tateinbox.http.FoodRequest;
import com.seltarix.tateinbox.http.callback.ResultCallBack;
import com.seltarix.tateinbox.http.utils.HttpResultHandler;
import com.me.commlib.utils.MyToastUtils;
import com.me.commlib.utils.RegexUtils;
import com.me.commlib.view.dialog.BaseBottomDialog;
import com.me.commlib.view.dialog.CommonLoadingDialog;

import org.greenrobot.eventbus.EventBus;

public class AddressDialog extends BaseBottomDialog {
    /**
     * Kept so addAddress, which has no Context parameter, can build the loading dialog and the
     * callback.
     */
    private Context context;
    private TextView tvCompanyName;
    private TextView tvAddress;
    private EditText etName;
    private EditText etPhone;
    /**
     * Filled from the form on confirm and read later by addAddress, so the request sends the same
     * trimmed text that passed validation.
     */
    private String name;
    private String phone;

    private AddressBean addressBean;

    public AddressDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_address;
    }

    @Override
    public void initView(Context context) {
        etName = findViewById(R.id.etName);
        etPhone = findViewById(R.id.etPhone);
        tvCompanyName = findViewById(R.id.tvCompanyName);
        tvAddress = findViewById(R.id.tvAddress);
        findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.btnSure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means input of only spaces counts as empty and gets the missing-name or
                // missing-phone warning.
                name = etName.getText().toString().trim();
                phone = etPhone.getText().toString().trim();
                if (TextUtils.isEmpty(name)){
                    MyToastUtils.showWarnToast("请输入姓名");
                }else if (TextUtils.isEmpty(phone)){
                    MyToastUtils.showWarnToast("请输入手机号");
                }else if (!RegexUtils.isMobileNo(phone)){
                    MyToastUtils.showWarnToast("请输入正确的手机号");
                }else {
                    addAddress();
                }
            }
        });
    }

    public void setAddressBean(AddressBean addressBean){
        this.addressBean = addressBean;
        if (addressBean != null){
            tvCompanyName.setText(addressBean.getR_company());
            // The three location parts are joined with no separator, so district "A", street "B"
            // and address "C" show as "ABC".
            tvAddress.setText(addressBean.getR_district()+addressBean.getR_street()+addressBean.getR_addesss());
        }
    }

    private void addAddress(){
        CommonLoadingDialog loadingDialog = new CommonLoadingDialog(context);
        // Company, district, street, address text and type come from addressBean, while name and
        // phone come from the form; the loading dialog is passed to ResultCallBack with the
        // context.
        FoodRequest.addAddress(addressBean.getR_company(), name, phone, addressBean.getR_district(), addressBean.getR_street(), addressBean.getR_addesss(),
                addressBean.getR_type(), new ResultCallBack<ResultBean<Object>>(context,loadingDialog) {
                    @Override
                    public void onSuccess(ResultBean<Object> resultBean) {
                        // The toast, the event and the dismiss all depend on HttpResultHandler
                        // accepting the result; otherwise the dialog stays open with its input
                        // intact.
                        if (HttpResultHandler.handler(getContext(), resultBean)) {
                            MyToastUtils.showSuccessToast("地址添加成功");
                            EventBus.getDefault().post(new AddOrUpdateAddressEvent());
                            dismiss();
                        }
                    }
                });
    }



}
