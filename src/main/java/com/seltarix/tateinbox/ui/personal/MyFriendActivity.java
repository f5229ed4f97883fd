/*
 * Lists the friends the user has invited, page by page, in the refreshable list and recycler view
 * supplied by FoodBaseRefreshActivity. init sets the title, builds the adapter, attaches refresh
 * and load-more handlers, then requests page 1 through getFriends. getFriends shares currentPage
 * and datas with those handlers: page 1 replaces the list, later pages append, an empty later page
 * ends loading, and a failed or rejected later page steps the page back by one.
 */
package com.seltarix.tateinbox.ui.personal;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seltarix.tateinbox.R;
import com.seltarix.tateinbox.base.FoodBaseRefreshActivity;
import com.seltarix.tateinbox.entity.CommListBean;
import com.seltarix.tateinbox.entity.FriendBean;
import com.seltarix.tateinbox.entity.ResultBean;
import com.seltarix.tateinbox.http.FoodRequest;
import com.seltarix.tateinbox.http.callback.ResultCallBack;
import com.seltarix.tateinbox.http.utils.HttpResultHandler;
import com.seltarix.tateinbox.utils.FoodImageUtils;
import com.me.commlib.view.refresh.api.RefreshLayout;
import com.me.commlib.view.refresh.listener.OnRefreshLoadMoreListener;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/food/personal/myfriend")
public class MyFriendActivity extends FoodBaseRefreshActivity {

    private BaseQuickAdapter<FriendBean, BaseViewHolder> adapter;
    /**
     * Backing list for the adapter, changed in place and handed back through setNewData after each
     * page.
     */
    private List<FriendBean> datas = new ArrayList<>();
    /**
     * One-based page index; rises before each load-more and drops by one if that page fails or is
     * rejected, never below 1.
     */
    private int currentPage = 1;

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setTitleText("我邀请的好友");
        // The adapter is built before the first request so the callback has it to fill.
        initAdapter();
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                currentPage++;
                getFriends();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                currentPage = 1;
                // Clears the end-of-list state left by an empty later page so load-more can run
                // again after a refresh.
                refreshLayout.setNoMoreData(false);
                getFriends();
            }
        });
        getFriends();
    }

    private void initAdapter() {
        adapter = new BaseQuickAdapter<FriendBean, BaseViewHolder>(R.layout.personal_my_friend_item, datas) {
            @Override
            protected void convert(BaseViewHolder helper, FriendBean item) {
                QMUIRadiusImageView ivHead = helper.getView(R.id.ivHead);
                // The avatar value is a path, so it is appended to the server's host.
                FoodImageUtils.setHeadImage(ivHead, FoodImageUtils.imageUrl(item.getAvatar()));
                helper.setText(R.id.tvName, item.getNickname());
                // ctime is shown unformatted after the label text.
                helper.setText(R.id.tvRegTime, "注册时间：" + item.getCtime());
            }
        };
        rcv.setAdapter(adapter);
        // getEmptyView comes from the base class; the adapter shows it whenever the list is empty,
        // including after a page 1 with no friends.
        View emptyView = getEmptyView(R.mipmap.personal_friend_nodata, "哎呦～您还没有好友哦～");
        adapter.setEmptyView(emptyView);
    }

    private void getFriends() {
        FoodRequest.getFriendList(currentPage, new ResultCallBack<ResultBean<CommListBean<FriendBean>>>() {
            @Override
            public void onSuccess(ResultBean<CommListBean<FriendBean>> result) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (HttpResultHandler.handler(getApplicationContext(), result)) {
                    List<FriendBean> friendBeans = result.getData().getData();
                    // Page 1 clears first, so a refresh never duplicates rows; a null page 1
                    // leaves the list empty. An empty later page marks no more data instead, and
                    // currentPage stays on that page.
                    if (currentPage == 1) {
                        datas.clear();
                        if (friendBeans != null) {
                            datas.addAll(friendBeans);
                        }
                        adapter.setNewData(datas);
                    } else {
                        if (friendBeans != null && friendBeans.size() != 0) {
                            datas.addAll(friendBeans);
                            adapter.setNewData(datas);
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                } else if (currentPage > 1) {
                    // The next load-more asks again for the page that was not shown.
                    currentPage--;
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // Same rollback as a rejected response, so the next load-more retries the page
                // that failed.
                if (currentPage > 1) {
                    currentPage--;
                }
            }
        });
    }

}
