/*
 * This screen lets the user file a complaint about the order passed in under ORDERID. On start it
 * loads the complaint reasons with the argument "1". Once the server result is accepted, it builds
 * a tag layout over them that allows up to three selections. Submit requires at least one selected
 * tag and non-empty text. It joins the selected reason names with semicolons and sends them with
 * the order id and the text. A successful complaint posts OrderDetailEvent and closes the screen,
 * and the phone number shown can be tapped to dial it.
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
import com.seltarix.tateinbox.entity.ReasonBean;
import com.seltarix.tateinbox.entity.ResultBean;
import com.seltarix.tateinbox.event.OrderDetailEvent;
import com.seltarix.tateinbox.http.FoodRequest;
import com.seltarix.tateinbox.http.callback.ResultCallBack;
import com.seltarix.tateinbox.http.utils.HttpResultHandler;
import com.seltarix.tateinbox.utils.FoodUtils;
import com.seltarix.tateinbox.view.MyTagAdapter;
import com.seltarix.tateinbox.view.MyTagFlowLayout;
import com.me.commlib.utils.MyToastUtils;
import com.me.commlib.view.dialog.CommonLoadingDialog;
import com.zhy.view.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * 投诉
 */
@Route(path = "/food/order/complaint")
public class ComplaintActivity extends FoodBaseActivity {
    public static final String ORDERID = "oder_id";
    @BindView(R.id.tvPhone)
    TextView tvPhone;
    @BindView(R.id.flowLayout)
    MyTagFlowLayout flowLayout;
    @BindView(R.id.etContent)
    EditText etContent;
    /**
     * Starts empty and is replaced as a whole by the server list; tag positions from the layout
     * index into it.
     */
    private List<ReasonBean> datas = new ArrayList<>();
    private MyTagAdapter tagAdapter;
    private String orderId, reasons, content;

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_complaint;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setTitleText("投诉");

        tvPhone.setText("13000000000");
        orderId = getIntent().getStringExtra(ORDERID);

        // Reasons are fetched without a loading dialog, and the tag layout gets no adapter until
        // this request succeeds.
        getReason();
    }

    private void initFlowAdapter() {
        // Each tag is inflated from a TextView layout and shows the reason's name.
        tagAdapter = new MyTagAdapter(datas) {
            @Override
            public View getView(FlowLayout parent, int position, Object s) {
                TextView tv = (TextView) View.inflate(ComplaintActivity.this, R.layout.tv_tag_layout_item, null);
                ReasonBean reasonBean = (ReasonBean) s;
                tv.setText(reasonBean.getR_name());
                return tv;
            }
        };
        // Allows at most three reasons to be selected at once.
        flowLayout.setMaxSelectCount(3);
        flowLayout.setAdapter(tagAdapter);

        // The click listener only returns false and does no work of its own.
        flowLayout.setOnTagClickListener(new MyTagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                return false;
            }
        });
    }

    @OnClick({R.id.btnSubmit, R.id.tvPhone})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSubmit:
                // Selected tag positions; a null or empty set stops submission before the text is
                // checked.
                Set<Integer> set = flowLayout.getSelectedList();
                if (set == null || set.isEmpty()) {
                    MyToastUtils.showSuccessToast("请选择投诉原因");
                    return;
                }
                content = etContent.getText().toString().trim();

                if (TextUtils.isEmpty(content)) {
                    MyToastUtils.showSuccessToast("请填写投诉内容");
                    return;
                }
                // 将选中的原因以";"拼接
                reasons = "";
                // Each selected position is mapped to the name at that index in datas.
                for (Integer s : set) {
                    reasons += datas.get(s).getR_name() + ";";
                }
                // Drops the trailing semicolon. The set is non-empty here, so the string always
                // has at least one character. For example, reasons A and B give "A;B;" and then
                // "A;B".
                reasons = reasons.substring(0, reasons.length() - 1);

                addOrderTs(orderId);


                break;
            case R.id.tvPhone:
                FoodUtils.phoneDial(this, "13000000000");
                break;
        }
    }

    private void getReason() {
        FoodRequest.getReason("1", new ResultCallBack<ResultBean<List<ReasonBean>>>() {
            @Override
            public void onSuccess(ResultBean<List<ReasonBean>> listResultBean) {
                if (HttpResultHandler.handler(getContext(), listResultBean)) {
                    // datas is replaced before the adapter is built, so the adapter and the submit
                    // lookup share the same list.
                    datas = listResultBean.getData();
                    initFlowAdapter();
                }
            }
        });
    }

    /**
     * Uses orderId from the intent, plus the reasons and content fields that onClick set just
     * before.
     */
    private void addOrderTs(String orderId) {
        CommonLoadingDialog commonLoadingDialog = new CommonLoadingDialog(this);
        FoodRequest.addOrderTs(orderId, reasons, content, new ResultCallBack<ResultBean<Object>>(this, commonLoadingDialog) {
            @Override
            public void onSuccess(ResultBean<Object> result) {
                if (HttpResultHandler.handler(getContext(), result)) {
                    MyToastUtils.showSuccessToast("投诉已提交，等待处理");
                    // OrderDetailEvent is posted only for an accepted result, and before the
                    // screen finishes.
                    EventBus.getDefault().post(new OrderDetailEvent());
                    finish();
                }
            }
        });
    }
}
