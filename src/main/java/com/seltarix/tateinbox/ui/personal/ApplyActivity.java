/*
 * This screen collects an application for an outlet or a device. Seven inputs are read from the
 * form, checked for emptiness in a fixed order and sent in one request. The product is the only
 * value that is not typed in. Tapping its row fetches the product list from the server each time
 * and shows it in a picker dialog, and the choice fills product and tvProduct. Until a product is
 * picked, product stays null and submission stops at the product check. A successful submission
 * opens a non-cancelable success dialog whose confirm button finishes the activity.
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
import com.seltarix.tateinbox.entity.ProductBean;
import com.seltarix.tateinbox.entity.ResultBean;
import com.seltarix.tateinbox.http.FoodRequest;
import com.seltarix.tateinbox.http.callback.ResultCallBack;
import com.seltarix.tateinbox.http.utils.HttpResultHandler;
import com.seltarix.tateinbox.view.dialog.ApplySucessDialog;
import com.seltarix.tateinbox.view.dialog.SelectProductDialog;
import com.me.commlib.utils.MyToastUtils;
import com.me.commlib.view.dialog.BaseBottomDialog;
import com.me.commlib.view.dialog.CommonLoadingDialog;

import java.util.List;

/**
 * 申请设备
 */
@Route(path = "/food/personal/apply")
public class ApplyActivity extends FoodBaseActivity {
    @BindView(R.id.etCName)
    EditText etCompanyName;
    @BindView(R.id.etDAddress)
    EditText etDetailAddress;
    @BindView(R.id.etNumber)
    EditText etNumber;
    @BindView(R.id.etName)
    EditText etName;
    @BindView(R.id.etPhone)
    EditText etPhone;
    @BindView(R.id.tvProduct)
    TextView tvProduct;
    @BindView(R.id.etDes)
    EditText etDes;
    /**
     * Form values captured on each apply tap, except product, which only the product picker sets
     * and which is kept across taps.
     */
    private String comapnyName, detailAddress, number, name, phone, product, des;
    /**
     * The last product chosen in the picker; only its name is sent with the application.
     */
    private ProductBean productBean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_apply;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setTitleText("网点、冷柜、微波炉申请");
    }

    @OnClick({R.id.btnApply, R.id.rlSelectProduct})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnApply:
                // All text fields are read and trimmed before any check, so whitespace-only input
                // counts as empty.
                comapnyName = etCompanyName.getText().toString().trim();
                detailAddress = etDetailAddress.getText().toString().trim();
                number = etNumber.getText().toString().trim();
                name = etName.getText().toString().trim();
                phone = etPhone.getText().toString().trim();
                des = etDes.getText().toString().trim();

                // Checks stop at the first missing value, in the order company, address,
                // headcount, contact, phone, product, description, so each tap shows only one
                // warning.
                if (TextUtils.isEmpty(comapnyName)) {
                    MyToastUtils.showWarnToast("请输入公司名称");
                    return;
                }

                if (TextUtils.isEmpty(detailAddress)) {
                    MyToastUtils.showWarnToast("请输入公司地址");
                    return;
                }

                if (TextUtils.isEmpty(number)) {
                    MyToastUtils.showWarnToast("请输入公司人数");
                    return;
                }

                if (TextUtils.isEmpty(name)) {
                    MyToastUtils.showWarnToast("请输入联系人");
                    return;
                }

                if (TextUtils.isEmpty(phone)) {
                    MyToastUtils.showWarnToast("请输入联系电话");
                    return;
                }

                // product is null until a choice is made in the picker; TextUtils.isEmpty treats
                // null as empty, so this check catches a product that was never picked.
                if (TextUtils.isEmpty(product)) {
                    MyToastUtils.showWarnToast("请选择申请产品");
                    return;
                }

                if (TextUtils.isEmpty(des)) {
                    MyToastUtils.showWarnToast("请输入申请描述");
                    return;
                }
                applyProduct();
                break;
            case R.id.rlSelectProduct:
                // The list is requested again on every tap rather than cached.
                getProductList();
                break;
        }
    }

    /**
     * Loads the product types behind a loading dialog. It opens the picker only when the server
     * result is accepted and the list has at least one entry.
     */
    private void getProductList() {
        CommonLoadingDialog commonLoadingDialog = new CommonLoadingDialog(this);
        FoodRequest.getProductList(new ResultCallBack<ResultBean<List<ProductBean>>>(this, commonLoadingDialog) {
            @Override
            public void onSuccess(ResultBean<List<ProductBean>> listResultBean) {
                if (HttpResultHandler.handler(getContext(), listResultBean)) {
                    final List<ProductBean> productBeans = listResultBean.getData();
                    // A null or empty list shows a warning instead of an empty picker.
                    if (productBeans == null || productBeans.size() == 0) {
                        MyToastUtils.showWarnToast("暂无产品类型");
                        return;
                    }
                    SelectProductDialog selectProductDialog = new SelectProductDialog(ApplyActivity.this);
                    selectProductDialog.show();
                    selectProductDialog.setOnSureClickInterface(new BaseBottomDialog.OnSureClickInterface() {
                        @Override
                        public void onSureListener(Object content) {
                            // A null selection is ignored, which leaves any earlier choice in
                            // place.
                            if (content != null) {
                                productBean = (ProductBean) content;
                                product = productBean.getAp_name();
                                tvProduct.setText(productBean.getAp_name());
                            }
                        }
                    });
                    selectProductDialog.setWheelDatas(productBeans);
                }
            }
        });
    }

    /**
     * Submits the seven captured values, behind a loading dialog.
     */
    private void applyProduct() {
        CommonLoadingDialog commonLoadingDialog = new CommonLoadingDialog(this);
        FoodRequest.applyProduct(comapnyName, detailAddress, number, name, phone, product, des,
                new ResultCallBack<ResultBean<Object>>(this, commonLoadingDialog) {
                    @Override
                    public void onSuccess(ResultBean<Object> result) {
                        if (HttpResultHandler.handler(getContext(), result)) {
                            ApplySucessDialog applySucessDialog = new ApplySucessDialog(ApplyActivity.this);
                            applySucessDialog.show();
                            // With setCancelable(false), back presses and outside taps do not
                            // close the dialog, so its confirm button is the way out, and pressing
                            // it finishes the activity.
                            applySucessDialog.setCancelable(false);
                            applySucessDialog.setOnSureClickInterface(new BaseBottomDialog.OnSureClickInterface() {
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
