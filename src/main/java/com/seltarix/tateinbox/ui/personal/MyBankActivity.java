/*
 * Shows the user's bank cards in a paged, pull-to-refresh list and lets the user open, add or
 * delete a card. getBankList fills datas, the list the adapter draws from, with the page in
 * currentPage: page 1 replaces the contents and later pages append. Deletion, an AddBankEvent and
 * the onRefresh of the refresh-and-load-more listener each reset currentPage to 1 and clear the
 * no-more-data flag before reloading. The activity registers with EventBus in init and unregisters
 * in onDestroy, so it receives events only between the two.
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
import com.seltarix.tateinbox.entity.BankBean;
import com.seltarix.tateinbox.entity.CommListBean;
import com.seltarix.tateinbox.entity.ResultBean;
import com.seltarix.tateinbox.event.AddBankEvent;
import com.seltarix.tateinbox.http.FoodRequest;
import com.seltarix.tateinbox.http.callback.ResultCallBack;
import com.seltarix.tateinbox.http.utils.HttpResultHandler;
import com.seltarix.tateinbox.utils.FoodImageUtils;
import com.seltarix.tateinbox.view.dialog.DeleteBankDialog;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.me.commlib.utils.MyToastUtils;
import com.me.commlib.view.dialog.BaseBottomDialog;
import com.me.commlib.view.dialog.CommonLoadingDialog;
import com.me.commlib.view.refresh.api.RefreshLayout;
import com.me.commlib.view.refresh.listener.OnRefreshListener;
import com.me.commlib.view.refresh.listener.OnRefreshLoadMoreListener;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能（1）展示银行卡列表
 */
@Route(path = "/food/personal/mybank")
public class MyBankActivity extends FoodBaseRefreshActivity {
  /**
   * Backing list handed to the adapter; getBankList clears and refills this same instance, so the
   * adapter and the item click handler read the same data.
   */
  private List<BankBean> datas = new ArrayList<>();
  private BaseQuickAdapter<BankBean, BaseViewHolder> adapter;
  /**
   * One-based page number of the last request; load-more increments it before requesting, and a
   * refused or failed request rolls it back.
   */
  private int currentPage = 1;

  @Override public void init(Bundle savedInstanceState) {
    super.init(savedInstanceState);
    setTitleText("我的银行卡");
    // Registration must come before any AddBankEvent the screen should react to; onDestroy undoes
    // it.
    EventBus.getDefault().register(this);
    initAdapter();
    refreshLayout.setOnRefreshListener(new OnRefreshListener() {
      @Override public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        refreshLayout.finishRefresh();
      }
    });
    setBottomListener("新增银行卡", new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Opens the add-card screen with no bank_detail extra, unlike the row clicks, which pass
        // the chosen card.
        ARouter.getInstance().build("/food/personal/mybalance/addbankcard").navigation();
      }
    });
    refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
      @Override public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        currentPage++;
        getBankList();
      }

      @Override public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        currentPage = 1;
        // Clears the no-more-data state set when a later page came back empty, so load-more works
        // again after a refresh.
        refreshLayout.setNoMoreData(false);
        getBankList();
      }
    });
    getBankList();
  }

  private void initAdapter() {
    adapter = new BaseQuickAdapter<BankBean, BaseViewHolder>(R.layout.personal_mybank_item,
        datas) {
      @Override protected void convert(BaseViewHolder helper, BankBean item) {
        SwipeMenuLayout smLayout = helper.getView(R.id.smLayout);
        helper.getView(R.id.rlDelete).setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            // Confirming the dialog deletes this row's card by its id. The swipe menu closes as
            // soon as the dialog opens, whatever the user then chooses.
            DeleteBankDialog deleteBankDialog = new DeleteBankDialog(MyBankActivity.this);
            deleteBankDialog.show();
            deleteBankDialog.setOnSureClickInterface(new BaseBottomDialog.OnSureClickInterface() {
              @Override public void onSureListener(Object content) {
                deleteBankCard(item.getB_id());
                deleteBankDialog.dismiss();
              }
            });
            smLayout.smoothClose();
          }
        });
        QMUIRadiusImageView ivBankImage = helper.getView(R.id.ivBankImage);
        FoodImageUtils.setGoodsImage(ivBankImage, FoodImageUtils.imageUrl(item.getB_bank_logo()));
        helper.setText(R.id.tvBankName, item.getB_bank_name());
        // Shows the last four characters of the card number, e.g. 6222020000001234 gives 尾号（1234）.
        helper.setText(R.id.tvBankNo, "尾号（" + item.getB_bank()
            .substring(item.getB_bank().length() - 4, item.getB_bank().length()) + "）");

        helper.getView(R.id.rlItem).setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            // Tapping the row opens the add-card screen with this card as the bank_detail extra;
            // the item click listener below routes the same way, looking the card up by position.
            ARouter.getInstance().build("/food/personal/mybalance/addbankcard")
                .withParcelable("bank_detail", item)
                .navigation();
          }
        });
      }
    };
    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ARouter.getInstance().build("/food/personal/mybalance/addbankcard")
            .withParcelable("bank_detail", datas.get(position))
            .navigation();
      }
    });
    rcv.setAdapter(adapter);
    // The adapter shows this view while datas is empty.
    View emptyView = getEmptyView(R.mipmap.icon_no_bankcard, "哎呦～您还没有添加银行卡～");
    adapter.setEmptyView(emptyView);
  }

  private void getBankList() {
    // Both indicators stop before the result is checked. Page 1 replaces datas with what the
    // server returns. A later page that comes back null or empty ends load-more with no-more-data,
    // adds nothing, and leaves currentPage on that empty page.
    FoodRequest.getBankList(currentPage, new ResultCallBack<ResultBean<CommListBean<BankBean>>>() {
      @Override public void onSuccess(ResultBean<CommListBean<BankBean>> result) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        if (HttpResultHandler.handler(getApplicationContext(), result)) {
          List<BankBean> bankBeans = result.getData().getData();
          if (currentPage == 1) {
            datas.clear();
            if (bankBeans != null) {
              datas.addAll(bankBeans);
            }
            adapter.setNewData(datas);
          } else {
            if (bankBeans == null || bankBeans.size() == 0) {
              refreshLayout.finishLoadMoreWithNoMoreData();
              return;
            }
            datas.addAll(bankBeans);
            adapter.setNewData(datas);
          }
        } else if (currentPage > 1) {
          // The next load-more asks again for the page that was not shown.
          currentPage--;
        }
      }

      @Override public void onFailure(int errorCode, String msg) {
        super.onFailure(errorCode, msg);
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // A failure also rolls the page back: if page 3 fails, currentPage goes back to 2, and the
        // next load-more asks for 3 again.
        if (currentPage > 1) {
          currentPage--;
        }
      }
    });
  }

  private void deleteBankCard(String id) {
    CommonLoadingDialog commonLoadingDialog = new CommonLoadingDialog(this);
    FoodRequest.deleteBankCard(id, new ResultCallBack<ResultBean<Object>>(this,
        commonLoadingDialog) {
      @Override public void onSuccess(ResultBean<Object> result) {
        if (HttpResultHandler.handler(MyBankActivity.this.getContext(), result)) {
          MyToastUtils.showSuccessToast("银行卡删除成功");
          // After a successful deletion the list reloads from page 1, so the removed card
          // disappears and paging starts over.
          currentPage = 1;
          refreshLayout.setNoMoreData(false);
          getBankList();
        }

      }
    });
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  /**
   * Runs on the main thread, so it can touch the refresh layout directly; a newly added card
   * triggers a reload from page 1.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(AddBankEvent event) {
    currentPage = 1;
    refreshLayout.setNoMoreData(false);
    getBankList();
  }
}
