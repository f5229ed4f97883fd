/*
 * Lets the user search companies or communities by name. Each edit to the field sends a
 * like-search and replaces the list, with an empty-state label when nothing comes back. Tapping a
 * result posts an AddAddressEvent carrying that entry, while Save posts one carrying only the
 * typed name; both close the screen.
 */
package com.seltarix.tateinbox.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seltarix.tateinbox.R;
import com.seltarix.tateinbox.base.FoodBaseActivity;
import com.seltarix.tateinbox.entity.CompanyBean;
import com.seltarix.tateinbox.entity.ResultBean;
import com.seltarix.tateinbox.event.AddAddressEvent;
import com.seltarix.tateinbox.http.FoodRequest;
import com.seltarix.tateinbox.http.callback.ResultCallBack;
import com.seltarix.tateinbox.http.utils.HttpResultHandler;
import com.me.commlib.utils.MyToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/food/select_company")
public class SelectCompayActivity extends FoodBaseActivity {

    public static final String COMPANY_NAME = "companyName";

    @BindView(R.id.etCompany)
    EditText etCompany;

    @BindView(R.id.tvNoData)
    TextView tvNoData;
    @BindView(R.id.rcv)
    RecyclerView rcv;

    /**
     * Prefilled name from the intent; it may be null.
     */
    private String companyName = "";

    private BaseQuickAdapter<CompanyBean, BaseViewHolder> adapter;

    /**
     * Replaced by each accepted search answer; item clicks index into the current list.
     */
    List<CompanyBean> datas = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_company;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);

        companyName = getIntent().getStringExtra(COMPANY_NAME);

        rcv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseQuickAdapter<CompanyBean, BaseViewHolder>(R.layout.layout_company_item,datas) {
            @Override
            protected void convert(BaseViewHolder helper, CompanyBean item) {
                helper.setText(R.id.tvCompanyName,item.getR_company());
                helper.setText(R.id.tvAddress,item.getR_district()+item.getR_street()+item.getR_addesss());
            }
        };
        rcv.setAdapter(adapter);

        etCompany.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String s = editable.toString();
                // Both branches search, and empty text searches with "".
                if (!TextUtils.isEmpty(s)) {
                    getSelectLike(s);
                }else {
                    getSelectLike("");
                }
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // An empty name plus the chosen entry marks a picked result.
                EventBus.getDefault().post(new AddAddressEvent("",datas.get(position)));
                finish();
            }
        });

        // setText fires the watcher added above, which runs the search, so each branch starts
        // exactly one request.
        if (!TextUtils.isEmpty(companyName)) {
            etCompany.setText(companyName);
        }else {
            getSelectLike("");
        }
    }

    @OnClick({R.id.rlCancel, R.id.btnSave})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlCancel:
                finish();
                break;
            case R.id.btnSave:
                // Trimmed, so text made only of spaces is rejected.
                String companyName = etCompany.getText().toString().trim();
                if (TextUtils.isEmpty(companyName)) {
                    MyToastUtils.showWarnToast("请输入公司名称或小区名称");
                    break;
                }
                // A null entry marks a typed-in name rather than a picked result.
                EventBus.getDefault().post(new AddAddressEvent(companyName,null));
                finish();
                break;
        }
    }

    private void getSelectLike(String company) {
        FoodRequest.getSelectLike(company, new ResultCallBack<ResultBean<List<CompanyBean>>>() {
            @Override
            public void onSuccess(ResultBean<List<CompanyBean>> result) {
                // An answer to text typed since is dropped; the latest query's answer fills the list.
                if (!company.equals(etCompany.getText().toString())) {
                    return;
                }
                if (HttpResultHandler.handler(SelectCompayActivity.this.getContext(), result, false)) {
                    // A null or empty result shows the no-data label and hides the list.
                    datas = result.getData();
                    adapter.setNewData(datas);

                    if (datas == null || datas.size() == 0){
                        tvNoData.setVisibility(View.VISIBLE);
                        rcv.setVisibility(View.GONE);
                    }else {
                        tvNoData.setVisibility(View.GONE);
                        rcv.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }
}
