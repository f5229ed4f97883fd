/*
 * Lists the user's bank cards page by page and lets the user pick one; the pick is posted as a
 * SelectBankEvent and the screen closes. getBankList fetches the page held in currentPage: page 1
 * replaces the shared list and later pages append to it. Pull-to-refresh and an AddBankEvent both
 * reload from page 1, and the bottom button opens the add-card route.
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
import com.seltarix.tateinbox.entity.BankBean;
import com.seltarix.tateinbox.entity.CommListBean;
import com.seltarix.tateinbox.entity.ResultBean;
import com.seltarix.tateinbox.event.AddBankEvent;
import com.seltarix.tateinbox.event.SelectBankEvent;
import com.seltarix.tateinbox.http.FoodRequest;
import com.seltarix.tateinbox.http.callback.ResultCallBack;
import com.seltarix.tateinbox.http.utils.HttpResultHandler;
import com.seltarix.tateinbox.utils.FoodImageUtils;
import com.me.commlib.view.refresh.api.RefreshLayout;
import com.me.commlib.view.refresh.listener.OnRefreshListener;
import com.me.commlib.view.refresh.listener.OnRefreshLoadMoreListener;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/food/personal/mybalance/banklist")
public class SelectBankActivity extends FoodBaseRefreshActivity {
    private BaseQuickAdapter<BankBean, BaseViewHolder> adapter;
    /**
     * Backing list shared with the adapter; getBankList clears it or appends to it, and the click
     * handler reads from it by position.
     */
    private List<BankBean> datas = new ArrayList<>();

    /**
     * 1-based page of the latest request. Load-more raises it before fetching, and a failed or
     * rejected fetch lowers it back.
     */
    private int currentPage = 1;
    /**
     * -1 means no row is marked; set to the clicked position.
     */
    private int selectPosition = -1;

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setTitleText("选择银行卡");
        EventBus.getDefault().register(this);

        initAdapter();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.finishRefresh();
            }
        });
        setBottomListener("新增银行卡", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ARouter.getInstance().build("/food/personal/mybalance/addbankcard").navigation();
            }
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                currentPage++;
                getBankList();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                currentPage = 1;
                // Clears the no-more-data state left by an empty later page, so load-more works
                // again after a refresh.
                refreshLayout.setNoMoreData(false);
                getBankList();
            }
        });
        getBankList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initAdapter() {
        adapter = new BaseQuickAdapter<BankBean, BaseViewHolder>(R.layout.personal_banklist_item, datas) {
            @Override
            protected void convert(BaseViewHolder helper, BankBean item) {
                ImageView ivSelected = helper.getView(R.id.ivSelected);
                // Only the row at selectPosition shows the tick.
                if (helper.getLayoutPosition() == selectPosition) {
                    ivSelected.setVisibility(View.VISIBLE);
                } else {
                    ivSelected.setVisibility(View.GONE);
                }
                QMUIRadiusImageView ivBankImage = helper.getView(R.id.ivBankImage);
                FoodImageUtils.setGoodsImage(ivBankImage, FoodImageUtils.imageUrl(item.getB_bank_logo()));
                helper.setText(R.id.tvBankName, item.getB_bank_name());
                // Shows the last four characters of the card number; for example, 6222021234567890
                // gives 尾号（7890）. The number must hold at least four characters.
                helper.setText(R.id.tvBankNo, "尾号（" + item.getB_bank().substring(item.getB_bank().length() - 4, item.getB_bank().length()) + "）");
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                selectPosition = position;
                // The event carries the clicked bean, and the activity finishes right after
                // posting it.
                EventBus.getDefault().post(new SelectBankEvent(datas.get(position)));
                adapter.notifyDataSetChanged();
                SelectBankActivity.this.finish();
            }
        });
        rcv.setAdapter(adapter);
        // The adapter shows this view whenever datas is empty.
        View emptyView = getEmptyView(R.mipmap.icon_no_bankcard, "哎呦～您还没有添加银行卡～");
        adapter.setEmptyView(emptyView);
    }

    private void getBankList() {
        FoodRequest.getBankList(currentPage, new ResultCallBack<ResultBean<CommListBean<BankBean>>>() {

            @Override
            public void onSuccess(ResultBean<CommListBean<BankBean>> result) {
                // Both indicators are stopped first, whichever gesture started the request.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (HttpResultHandler.handler(SelectBankActivity.this.getApplicationContext(), result)) {
                    List<BankBean> bankBeans = result.getData().getData();
                    // Page 1 replaces the list, and a null page leaves it empty. A later page is
                    // appended, or if it is empty or null, load-more is marked finished with no
                    // more data.
                    if (currentPage == 1) {
                        datas.clear();
                        if (bankBeans != null) {
                            datas.addAll(bankBeans);
                        }
                        adapter.setNewData(datas);
                    } else {
                        if (bankBeans == null || bankBeans.size() == 0) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            datas.addAll(bankBeans);
                            adapter.setNewData(datas);
                        }
                    }
                } else if (currentPage > 1) {
                    // The next load-more asks again for the page that was not shown.
                    currentPage--;
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // The indicators stop and the page steps back. For example, a failed load of page
                // 3 leaves currentPage at 2, so the next load-more asks for page 3 again.
                super.onFailure(errorCode, msg);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (currentPage > 1) {
                    currentPage--;
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AddBankEvent event) {
        // Reloads from page 1 with no-more-data cleared, so the whole list is fetched again.
        currentPage = 1;
        refreshLayout.setNoMoreData(false);
        getBankList();
    }
}
