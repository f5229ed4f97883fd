/*
 * Shows the user's messages in a pull-to-refresh list with load-more turned off, so each refresh
 * fetches the whole list in one request. init builds the adapter over datas, wires the refresh
 * listener and makes the first request. getMessageList replaces datas and hands it to the adapter,
 * and the item click listener reads that same list by position. Only type "3" messages react to a
 * tap, opening the order detail page with the message's order id.
 */
package com.seltarix.tateinbox.ui.personal;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seltarix.tateinbox.R;
import com.seltarix.tateinbox.base.FoodBaseRefreshActivity;
import com.seltarix.tateinbox.entity.MessageBean;
import com.seltarix.tateinbox.entity.ResultBean;
import com.seltarix.tateinbox.http.FoodRequest;
import com.seltarix.tateinbox.http.callback.ResultCallBack;
import com.seltarix.tateinbox.http.utils.HttpResultHandler;
import com.me.commlib.view.refresh.api.RefreshLayout;
import com.me.commlib.view.refresh.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/food/personal/message")
public class MsgActivity extends FoodBaseRefreshActivity {

    private BaseQuickAdapter<MessageBean, BaseViewHolder> adapter;
    private List<MessageBean> datas = new ArrayList<>();

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setTitleText("消息");
        // Load-more is off because getMessageList takes no page number, so the pull-down gesture
        // is the only way to reload.
        refreshLayout.setEnableLoadMore(false);
        initAdapter();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getMessageList();
            }
        });

        getMessageList();
    }

    private void initAdapter() {
        adapter = new BaseQuickAdapter<MessageBean, BaseViewHolder>(R.layout.personal_message_item, datas) {
            @Override
            protected void convert(BaseViewHolder helper, MessageBean item) {
                ImageView ivMsg = helper.getView(R.id.ivMsg);
                String type = item.getType();
                // Types "1" and "2" get their own icon and title. Any other value, including null,
                // falls through to the order style, so type "4" would render as an order message.
                if ("1".equals(type)) {
                    //系统消息
                    ivMsg.setImageResource(R.mipmap.message_system_icon);
                    helper.setText(R.id.tvMsgTitle, "系统消息");
                } else if ("2".equals(type)) {
                    ivMsg.setImageResource(R.mipmap.message_yue_icon);
                    helper.setText(R.id.tvMsgTitle, "余额消息");
                } else {
                    ivMsg.setImageResource(R.mipmap.message_order_icon);
                    helper.setText(R.id.tvMsgTitle, "订单消息");
                }

                helper.setText(R.id.tvTime, item.getTime());
                helper.setText(R.id.tvMsgContent, item.getText());
            }
        };

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only type "3" navigates, so a row drawn in the order style with another type,
                // such as "4", does nothing when tapped.
                String type = datas.get(position).getType();
                if ("3".equals(type)) {
                    ARouter.getInstance().build("/food/order/detail")
                            .withString("order_id",datas.get(position).getOrder())
                            .navigation();
                }
            }
        });


        rcv.setAdapter(adapter);
        View emptyView = getEmptyView(R.mipmap.icon_no_msg, "哎呦～您还没有任何消息哦～");
        adapter.setEmptyView(emptyView);
    }


    private void getMessageList() {
        FoodRequest.getMessageList(new ResultCallBack<ResultBean<List<MessageBean>>>() {
            @Override
            public void onSuccess(ResultBean<List<MessageBean>> result) {
                // Ends the refresh animation before the result is checked, so it stops on both
                // accepted and rejected responses.
                refreshLayout.finishRefresh();
                if (HttpResultHandler.handler(getContext(), result, false)) {
                    // datas is reassigned and then passed to the adapter, so the click listener,
                    // which indexes datas by position, reads the same list the adapter shows.
                    datas = result.getData();
                    adapter.setNewData(datas);
                }
            }
        });
    }


}
