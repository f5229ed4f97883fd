/*
 * Shows the user's saved foods as a paged, pull-to-refresh list in which each row can be opened or
 * removed from the saved list. getCollectList loads the page in currentPage into datas, the list
 * the adapter draws from: page 1 replaces it and later pages append. Removing an item, a refresh
 * and a CollectEvent from the bus each restart from page 1 with the no-more-data flag cleared. The
 * bus registration made in init is undone in onDestroy.
 */
package com.seltarix.tateinbox.ui.personal;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seltarix.tateinbox.R;
import com.seltarix.tateinbox.base.FoodBaseRefreshActivity;
import com.seltarix.tateinbox.entity.CommListBean;
import com.seltarix.tateinbox.entity.GoodsBean;
import com.seltarix.tateinbox.entity.ResultBean;
import com.seltarix.tateinbox.event.CollectEvent;
import com.seltarix.tateinbox.http.FoodRequest;
import com.seltarix.tateinbox.http.callback.ResultCallBack;
import com.seltarix.tateinbox.http.utils.HttpResultHandler;
import com.seltarix.tateinbox.utils.FoodImageUtils;
import com.me.commlib.utils.MyToastUtils;
import com.me.commlib.view.dialog.CommonLoadingDialog;
import com.me.commlib.view.refresh.api.RefreshLayout;
import com.me.commlib.view.refresh.listener.OnRefreshLoadMoreListener;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能（1）展示收藏食品列表
 */
@Route(path = "/food/personal/mycollect")
public class MyCollectActivity extends FoodBaseRefreshActivity {
  /**
   * Same instance the adapter holds; item clicks read goods ids from it by position.
   */
  private List<GoodsBean> datas = new ArrayList<>();
  private BaseQuickAdapter<GoodsBean, BaseViewHolder> adapter;
  /**
   * One-based page number of the last request; load-more moves it forward, and a refused or failed
   * page moves it back.
   */
  private int currentPage = 1;

  @Override public void init(Bundle savedInstanceState) {
    super.init(savedInstanceState);
    EventBus.getDefault().register(this);
    setTitleText("我的收藏");
    initAdapter();
    // The first page loads only after initAdapter has created the adapter and the refresh
    // listeners, because the callback writes into both.
    getCollectList();
  }

  private void initAdapter() {
    adapter = new BaseQuickAdapter<GoodsBean, BaseViewHolder>(R.layout.personal_collect_item,
        datas) {
      @Override protected void convert(BaseViewHolder helper, GoodsBean item) {
        QMUIRadiusImageView ivCollect = helper.getView(R.id.ivCollect);
        FoodImageUtils.setGoodsImage(ivCollect,
            FoodImageUtils.imageUrl(item.getPg_thumbnail()));
        helper.setText(R.id.tvGoodsName, item.getPg_name());
        helper.setText(R.id.tvSales, "月售 " + item.getPg_sales());
        // Sales and price are shown as returned, with only the 月售 and ¥ prefixes added.
        helper.setText(R.id.tvPrice, "¥ " + item.getPp_price());

        helper.getView(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            // The cancel button removes this food from the saved list by its pg_id, with no
            // confirmation step.
            deleteCollect(item.getPg_id());
          }
        });
      }
    };
    rcv.setAdapter(adapter);
    View emptyView =
        getEmptyView(R.mipmap.personal_collect_no_data, "哎呦～您还没有任何收藏～");
    adapter.setEmptyView(emptyView);
    refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
      @Override public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

        // Advances before the request; getCollectList rolls it back if this page is refused or
        // fails.
        currentPage++;
        getCollectList();
      }

      @Override public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        currentPage = 1;
        // Re-enables load-more after an earlier empty page switched it off.
        refreshLayout.setNoMoreData(false);
        getCollectList();
      }
    });
    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Opens the food's detail screen, passing its pg_id as goods_id.
        ARouter.getInstance()
            .build("/food/goodsdetail")
            .withString("goods_id", datas.get(position).getPg_id())
            .navigation();
      }
    });
  }

  private void getCollectList() {
    FoodRequest.getCollectList(currentPage, new ResultCallBack<ResultBean<CommListBean<GoodsBean>>>() {
      @Override public void onSuccess(ResultBean<CommListBean<GoodsBean>> result) {
        // Only the refresh indicator stops here. The load-more indicator is stopped on a refused
        // result or in the later-page branch, by either finishLoadMore or
        // finishLoadMoreWithNoMoreData.
        refreshLayout.finishRefresh();
        if (!HttpResultHandler.handler(getApplicationContext(), result)) {
          refreshLayout.finishLoadMore();
          // The next load-more asks again for the page that was not shown.
          if (currentPage > 1) {
            currentPage--;
          }
          return;
        }
        List<GoodsBean> goodsBeans = result.getData().getData();
        // A null list on page 1 leaves datas empty, so the adapter shows the empty view.
        if (currentPage == 1) {
          datas.clear();
          if (goodsBeans != null) {
            datas.addAll(goodsBeans);
          }
          adapter.setNewData(datas);
        } else {
          if (goodsBeans == null || goodsBeans.size() == 0) {
            // An empty later page is not appended, and currentPage stays on it; refresh and reload
            // call setNoMoreData(false) to undo this state.
            refreshLayout.finishLoadMoreWithNoMoreData();
            return;
          }
          refreshLayout.finishLoadMore();
          datas.addAll(goodsBeans);
          adapter.setNewData(datas);
        }
      }

      @Override public void onFailure(int errorCode, String msg) {
        super.onFailure(errorCode, msg);
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // As with a refused result, a failed page 4 drops currentPage to 3, so the next load-more
        // requests 4 again.
        if (currentPage > 1) {
          currentPage--;
        }
      }
    });
  }

  private void deleteCollect(String pg_id) {
    CommonLoadingDialog loadingDialog = new CommonLoadingDialog(getContext());
    FoodRequest.deleteCollect(pg_id,
        new ResultCallBack<ResultBean<Object>>(getContext(), loadingDialog) {
          @Override public void onSuccess(ResultBean<Object> result) {
            if (HttpResultHandler.handler(MyCollectActivity.this.getContext(), result)) {
              MyToastUtils.showSuccessToast("已取消收藏");
              // Reloading from page 1 drops the removed food and restarts paging.
              currentPage = 1;
              refreshLayout.setNoMoreData(false);
              getCollectList();
            }
          }
        });
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(CollectEvent event) {
    currentPage = 1;
    refreshLayout.setNoMoreData(false);
    getCollectList();
  }
}
