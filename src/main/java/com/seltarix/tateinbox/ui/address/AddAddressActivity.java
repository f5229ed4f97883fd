/*
 * Lets the user enter a delivery address and either create it or, when an AddressBean arrives in
 * the intent under ADDRESS_DETAIL, edit or delete that address on the server. init fills the form
 * from that bean and loads the two-level area list in the background. A tap on the area row opens
 * a picker if that list is loaded; otherwise it loads the list and then opens the picker. An
 * AddAddressEvent carrying either a plain company name or a CompanyBean rewrites the company, area
 * and detail fields. Each successful add, edit or delete posts an AddOrUpdateAddressEvent and
 * finishes the screen; the EventBus registration made in init is undone in onDestroy.
 */
package com.seltarix.tateinbox.ui.address;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.seltarix.tateinbox.R;
import com.seltarix.tateinbox.base.FoodBaseActivity;
import com.seltarix.tateinbox.entity.AddressBean;
import com.seltarix.tateinbox.entity.AreaBean;
import com.seltarix.tateinbox.entity.CompanyBean;
import com.seltarix.tateinbox.entity.ResultBean;
import com.seltarix.tateinbox.event.AddAddressEvent;
import com.seltarix.tateinbox.event.AddOrUpdateAddressEvent;
import com.seltarix.tateinbox.http.FoodRequest;
import com.seltarix.tateinbox.http.callback.ResultCallBack;
import com.seltarix.tateinbox.http.utils.HttpResultHandler;
import com.seltarix.tateinbox.view.dialog.AddressPikerBuilder;
import com.seltarix.tateinbox.view.dialog.DeleteBankDialog;
import com.seltarix.tateinbox.view.dialog.SlelectAddressDialog;
import com.me.commlib.utils.MyToastUtils;
import com.me.commlib.view.dialog.BaseBottomDialog;
import com.me.commlib.view.dialog.CommonLoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/food/personal/address/add_address")
public class AddAddressActivity extends FoodBaseActivity {

    public static final int MSG_LOAD_DATA = 10;
    public static final int MSG_LOAD_SUCCESS = 11;
    public static final int MSG_LOAD_FAILED = 12;

    /**
     * Becomes true only after an area response with at least one first-level entry has been turned
     * into options2Items; the area row uses it to choose between showing the picker and fetching
     * again.
     */
    private boolean isLoaded;
    private Thread thread;
    /**
     * First picker level as returned by the server; options2Items at index i holds the street
     * names of entry i here, so one options1 index is valid in both lists.
     */
    private List<AreaBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();

    public static final String ADDRESS_DETAIL = "address_detail";
    @BindView(R.id.etCompanyName)
    TextView etCompanyName;//公司名称
    @BindView(R.id.etPerson)
    EditText etPerson;//收货人
    @BindView(R.id.etPhone)
    EditText etPhone;//手机号
    @BindView(R.id.etDetailAddress)
    EditText etDetailAddress;//详细地址
    @BindView(R.id.llAddAddress)
    LinearLayout llAddAddress;
    @BindView(R.id.rlSelectAddress)
    RelativeLayout rlSelectAddress;
    @BindView(R.id.cbXy)
    CheckBox cbXy;//设为默认收货地址
    @BindView(R.id.llShz)
    LinearLayout llShz;
    @BindView(R.id.tvArea)
    TextView tvArea;//所在区域
    private String companyName;
    private String person;
    private String phone;
    /**
     * area1 is the district and area2 the street; they are set from the incoming bean, the picker
     * or a company event, and save refuses to proceed while area1 is empty.
     */
    private String area1;
    private String area2;
    private String detailAddress;

    /**
     * Non-null means edit mode: it decides between editAddress and addAddress on save and adds the
     * delete button.
     */
    public AddressBean addressBean;


    @Override
    public int getLayoutId() {
        return R.layout.activity_add_address;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        EventBus.getDefault().register(this);
        setTitleText("添加收货地址");

        // With no extra this is null and the screen stays in add mode with an empty form.
        addressBean = getIntent().getParcelableExtra(ADDRESS_DETAIL);
        if (addressBean != null) {
            etCompanyName.setText(addressBean.getR_company());
            etPerson.setText(addressBean.getR_name());
            etPhone.setText(addressBean.getR_phone());
            etDetailAddress.setText(addressBean.getR_addesss());
            area1 = addressBean.getR_district();
            area2 = addressBean.getR_street();
            tvArea.setText(addressBean.getR_district()+addressBean.getR_street());
            // Saving without touching the box keeps the address default as it was.
            cbXy.setChecked("1".equals(addressBean.getR_type()));

            // Only edit mode gets the delete action; confirming the dialog deletes by the bean's
            // r_id.
            setRightText("删除", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DeleteBankDialog deleteBankDialog = new DeleteBankDialog(AddAddressActivity.this);
                    deleteBankDialog.setTitle("确认要删除该收货地址吗？").setMsg("删除后，不可撤销哦～");
                    deleteBankDialog.setOnSureClickInterface(new BaseBottomDialog.OnSureClickInterface() {
                        @Override
                        public void onSureListener(Object content) {
                            deleteAddress(addressBean.getR_id());
                        }
                    });
                    deleteBankDialog.show();
                }
            });

        }

        // Passing false loads the areas without popping the picker when the screen opens.
        getAreaAddress(false);

    }


    /**
     * Handles the back, save, area row and company field taps bound by ButterKnife.
     */
    @OnClick({R.id.btnBackHome, R.id.btnSave, R.id.rlSelectAddress, R.id.etCompanyName})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBackHome:
                finish();
                break;
            case R.id.btnSave:
                // Stored in fields rather than passed along because addAddress and editAddress
                // read them from there.
                companyName = etCompanyName.getText().toString().trim();
                person = etPerson.getText().toString().trim();
                phone = etPhone.getText().toString().trim();
                detailAddress = etDetailAddress.getText().toString().trim();
                // Checks run in form order and the first empty value shows its toast and leaves
                // the switch, so no request is sent; area1 is checked instead of tvArea because
                // the text view is display only.
                if (TextUtils.isEmpty(companyName)) {
                    MyToastUtils.showWarnToast("请输入公司名称");
                    break;
                }
                if (TextUtils.isEmpty(person)) {
                    MyToastUtils.showWarnToast("请输入收货人姓名");
                    break;
                }
                if (TextUtils.isEmpty(phone)) {
                    MyToastUtils.showWarnToast("请输入手机号");
                    break;
                }
                if (TextUtils.isEmpty(area1)) {
                    MyToastUtils.showWarnToast("请选择所在区域");
                    break;
                }
                if (TextUtils.isEmpty(detailAddress)) {
                    MyToastUtils.showWarnToast("请输入详细地址");
                    break;
                }
                // "1" marks the default address, the same value init uses to tick the box.
                String r_type;
                if (cbXy.isChecked()) {
                    r_type = "1";
                } else {
                    r_type = "0";
                }
                if (addressBean != null) {
                    editAddress(r_type);
                } else {
                    addAddress(r_type);
                }
                break;
            case R.id.rlSelectAddress:
                // When the areas are not loaded yet, fetching with true makes the picker open as
                // soon as the data arrives.
                if (isLoaded) {
                    SlelectAddressDialog slelectAddressDialog = new AddressPikerBuilder(
                            AddAddressActivity.this, new OnOptionsSelectListener() {
                        // options1 indexes the district and options2 the street within that
                        // district's list; the third level is not used.
                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3, View v) {
                            //返回的分别是三个级别的选中位置
                            area1 = options1Items.get(options1).getTitle();
                            area2 = options2Items.get(options1).get(options2);
                            tvArea.setText(area1+area2);
                        }
                    }).build();
                    slelectAddressDialog.setPicker(options1Items, options2Items);
                    slelectAddressDialog.show();
                } else {
                    getAreaAddress(true);
                }
                break;
            case R.id.etCompanyName:
                // Sends the current trimmed company text to the company selection route as
                // companyName.
                ARouter.getInstance().build("/food/select_company").withString("companyName",etCompanyName.getText().toString().trim()).navigation();
                break;
            default:
                break;
        }
    }

    /**
     * Uses the field values captured on save; if HttpResultHandler rejects the result the screen
     * stays open with its input.
     */
    private void addAddress(String r_type) {
        CommonLoadingDialog loadingDialog = new CommonLoadingDialog(this);
        FoodRequest.addAddress(companyName, person, phone, area1, area2, detailAddress, r_type, new ResultCallBack<ResultBean<Object>>(this,loadingDialog) {
            @Override
            public void onSuccess(ResultBean<Object> result) {
                if (HttpResultHandler.handler(AddAddressActivity.this.getContext(), result)) {
                    MyToastUtils.showSuccessToast("地址添加成功");
                    EventBus.getDefault().post(new AddOrUpdateAddressEvent());
                    AddAddressActivity.this.finish();
                }
            }
        });
    }

    /**
     * Same flow as addAddress but sends the existing r_id, and the success toast shows the
     * server's message.
     */
    private void editAddress(String r_type) {
        CommonLoadingDialog loadingDialog = new CommonLoadingDialog(this);
        FoodRequest.editAddress(addressBean.getR_id(), companyName, person, phone, area1, area2, detailAddress, r_type, new ResultCallBack<ResultBean<Object>>(this,loadingDialog) {
            @Override
            public void onSuccess(ResultBean<Object> result) {
                if (HttpResultHandler.handler(AddAddressActivity.this.getContext(), result)) {
                    MyToastUtils.showSuccessToast(result.getMsg());
                    EventBus.getDefault().post(new AddOrUpdateAddressEvent());
                    AddAddressActivity.this.finish();
                }
            }
        });
    }

    /**
     * Runs only after the delete dialog is confirmed; on success the list screens are told through
     * AddOrUpdateAddressEvent before closing.
     */
    public void deleteAddress(String r_id) {
        CommonLoadingDialog commonLoadingDialog = new CommonLoadingDialog(this);
        FoodRequest.deleteAddress(r_id, new ResultCallBack<ResultBean<Object>>(this,commonLoadingDialog) {
            @Override
            public void onSuccess(ResultBean<Object> result) {
                if (HttpResultHandler.handler(AddAddressActivity.this.getApplicationContext(), result)) {
                    MyToastUtils.showSuccessToast(result.getMsg());
                    EventBus.getDefault().post(new AddOrUpdateAddressEvent());
                    AddAddressActivity.this.finish();
                }
            }
        });
    }

    //地址数据
    private void getAreaAddress(boolean isShowDialog) {
        // Fills both picker levels from one response; nothing changes when the handler rejects the
        // result.
        FoodRequest.getAreaAddress(new ResultCallBack<ResultBean<List<AreaBean>>>() {
            @Override
            public void onSuccess(ResultBean<List<AreaBean>> result) {
                if (HttpResultHandler.handler(AddAddressActivity.this.getContext(), result)) {
                    // Replaces the first level outright instead of merging.
                    options1Items = result.getData();
                    // Rebuilt with the new first level, so a second load does not append to it.
                    options2Items.clear();
                    for (int i = 0; i < options1Items.size(); i++) {
                        ArrayList<String> CityList = new ArrayList<>();
                        // Each AreaBean's getLists entries give the street names; for example an
                        // area with three entries yields a three-name list at the same index.
                        for (int j = 0; j < options1Items.get(i).getLists().size(); j++) {
                            String name = options1Items.get(i).getLists().get(j).getR_street();
                            CityList.add(name);
                        }
                        options2Items.add(CityList);

                        // Set inside the loop, so an empty area list leaves isLoaded false and the
                        // next tap on the area row fetches again.
                        isLoaded = true;
                    }

                    // 所有区域加载完后只弹出一次选择框
                    if (isShowDialog && isLoaded) {
                        // Opens only for a fetch started from the area row and only when at least
                        // one area arrived.
                        SlelectAddressDialog slelectAddressDialog = new AddressPikerBuilder(
                                AddAddressActivity.this, new OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                                //返回的分别是三个级别的选中位置
                                area1 = options1Items.get(options1).getTitle();
                                area2 = options2Items.get(options1).get(options2);
                                tvArea.setText(area1+area2);
                            }
                        }).build();
                        slelectAddressDialog.setPicker(options1Items, options2Items);
                        slelectAddressDialog.show();
                    }
                }

            }
        });
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 1 while the area and detail fields hold values copied from a CompanyBean and are locked; 0
     * after a plain company name.
     */
    private int addressType;
    /**
     * A non-empty company name takes precedence over companyBean when the event carries both.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AddAddressEvent event) {
        if (event!=null){
            String cName = event.companyName;
            CompanyBean companyBean = event.companyBean;
            if (!TextUtils.isEmpty(cName)){
                rlSelectAddress.setEnabled(true);
                etDetailAddress.setEnabled(true);
                etCompanyName.setText(cName);

                // Example: choosing a CompanyBean fills and greys the area and detail fields and
                // sets addressType to 1; a later plain name clears those copied values, unlocks
                // the fields and turns the text black again.
                if (addressType == 1){
                    area1 = "";
                    area2 = "";
                    tvArea.setText("");
                    etDetailAddress.setText("");
                }
                addressType = 0;
                tvArea.setTextColor(Color.parseColor("#000000"));
                etDetailAddress.setTextColor(Color.parseColor("#000000"));
            }else if (companyBean!=null){
                // The area row and detail field are disabled here, so these values can only come
                // from the bean until a plain name arrives.
                rlSelectAddress.setEnabled(false);
                etDetailAddress.setEnabled(false);
                etCompanyName.setText(companyBean.getR_company());
                etDetailAddress.setText(companyBean.getR_addesss());
                area1 = companyBean.getR_district();
                area2 = companyBean.getR_street();
                tvArea.setText(area1+area2);
                tvArea.setTextColor(Color.parseColor("#999999"));
                etDetailAddress.setTextColor(Color.parseColor("#999999"));
                addressType = 1;
            }

        }
    }
}
