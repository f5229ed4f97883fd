/*
 * Lists coupons in one of two modes chosen by the coupon_type extra. A value of 0, which is also
 * the default when the extra is absent, browses the user's own coupons; any other value lets the
 * user pick one. In picking mode the total_price and shop_arr extras go to getSelectCoupList, and
 * the choice goes back by posting a SelectCouponEvent on EventBus just before the activity
 * finishes. getMyCoupList fills datas from currentPage, replacing it on page 1 and appending later
 * pages, while refresh and load-more move the page number.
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
import com.seltarix.tateinbox.entity.CouponBean;
import com.seltarix.tateinbox.entity.ResultBean;
import com.seltarix.tateinbox.event.SelectCouponEvent;
import com.seltarix.tateinbox.http.FoodRequest;
import com.seltarix.tateinbox.http.callback.ResultCallBack;
import com.seltarix.tateinbox.http.utils.HttpResultHandler;
import com.me.commlib.view.refresh.api.RefreshLayout;
import com.me.commlib.view.refresh.listener.OnRefreshLoadMoreListener;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能（1）查询优惠券列表
 */
@Route(path = "/food/personal/coupon")
public class MyCouponActivity extends FoodBaseRefreshActivity {
  /**
   * Intent extra keys; callers set COUPON_TYPE, and in picking mode also TOTAL_PRICE and SHOP_ARR.
   */
  public static final String COUPON_TYPE = "coupon_type";
  public static final String TOTAL_PRICE = "total_price";
  public static final String SHOP_ARR = "shop_arr";
  private List<CouponBean> datas = new ArrayList<>();
  private BaseQuickAdapter<CouponBean, BaseViewHolder> adapter;
  /**
   * 0 means browsing; any other value selects picking mode, but only 1 also shows the button for
   * choosing no coupon.
   */
  private int couponType;
  private String totalPrice;
  private String shop_arr;
  private int currentPage = 1;

  @Override public void init(Bundle savedInstanceState) {
    super.init(savedInstanceState);
    couponType = getIntent().getIntExtra(COUPON_TYPE, 0);
    if (couponType == 0) {
      setTitleText("我的优惠券");
    } else {
      setTitleText("选择优惠券");
      // Read only in picking mode; in browsing mode both stay null and are never sent.
      totalPrice = getIntent().getStringExtra(TOTAL_PRICE);
      shop_arr = getIntent().getStringExtra(SHOP_ARR);
    }
    initAdapter();
    // The first page is requested before the listeners are set; its callback needs only the
    // adapter, which initAdapter has already created.
    getMyCoupList();
    refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
      @Override public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        currentPage++;
        getMyCoupList();
      }

      @Override public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        currentPage = 1;
        refreshLayout.setNoMoreData(false);
        getMyCoupList();
      }
    });
  }

  private void initAdapter() {
    adapter = new BaseQuickAdapter<CouponBean, BaseViewHolder>(R.layout.personal_coupon_item,
        datas) {
      @Override protected void convert(BaseViewHolder helper, CouponBean item) {
        // Every row sets the count, e.g. 12张 when datas holds 12 coupons, but only the row at
        // layout position 0 shows it, giving a single count header at the top. The count is the
        // number of coupons loaded so far.
        helper.setText(R.id.tvNumber, datas.size() + "张");
        if (helper.getLayoutPosition() == 0) {
          helper.getView(R.id.llNum).setVisibility(View.VISIBLE);
        } else {
          helper.getView(R.id.llNum).setVisibility(View.GONE);
        }
        QMUIRoundButton btnUseCoupon = helper.getView(R.id.btnUseCoupon);
        if (couponType == 0) {
          btnUseCoupon.setText("立即使用");
        } else {
          btnUseCoupon.setText("选择");
        }

        helper.getView(R.id.btnUseCoupon).setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            if (couponType == 0) {
              // In browsing mode, a coupon whose c_type is "2" opens an order detail screen with
              // c_pg_arr as the order id; any other type opens the main screen on tab 1. The
              // coupon list closes either way.
              String cType = item.getC_type();
              if ("2".equals(cType)) {
                ARouter.getInstance()
                    .build("/food/order/detail")
                    .withString("order_id", item.getC_pg_arr())
                    .navigation();
              } else {
                ARouter.getInstance()
                    .build("/food/main")
                    .withInt("main_tab_position", 1)
                    .navigation();
              }
              finish();
            } else {
              // Picking mode posts the chosen coupon with code 1 for subscribers, then closes.
              EventBus.getDefault()
                  .post(new SelectCouponEvent(item, 1));
              finish();
            }
          }
        });
        helper.setText(R.id.tvTitle, item.getC_title());
        helper.setText(R.id.tvTime, "有效期至 " + item.getC_expired());
        helper.setText(R.id.tvLess, "¥ " + item.getC_less());
        helper.setText(R.id.tvFull, "满" + item.getC_full() + "可用");
      }
    };
    rcv.setAdapter(adapter);
    View emptyView = getEmptyView(R.mipmap.personal_coupon_nodata, "哎呦～您还没有可用的优惠券～");
    adapter.setEmptyView(emptyView);
    if (couponType == 1) {
      // Only coupon_type 1 gets this button, which posts a SelectCouponEvent with no coupon and
      // code 2, then closes.
      setBottomEEListener("不使用优惠券", new View.OnClickListener() {
        @Override public void onClick(View v) {
          EventBus.getDefault()
              .post(new SelectCouponEvent(null, 2));
          finish();
        }
      });
    }
  }

  private void getMyCoupList() {
    // Both branches handle the result the same way and differ only in the request: browsing asks
    // for a page of the user's coupons, and picking also sends totalPrice and shop_arr.
    if (couponType == 0) {
      FoodRequest.getCoupList(currentPage,
          new ResultCallBack<ResultBean<CommListBean<CouponBean>>>() {
            @Override public void onSuccess(ResultBean<CommListBean<CouponBean>> result) {
              refreshLayout.finishRefresh();
              refreshLayout.finishLoadMore();
              if (HttpResultHandler.handler(getApplicationContext(), result)) {
                List<CouponBean> couponBeans = result.getData().getData();
                if (currentPage == 1) {
                  datas.clear();
                  if (couponBeans != null) {
                    datas.addAll(couponBeans);
                  }
                  adapter.setNewData(datas);
                } else {
                  // An empty later page ends load-more and leaves currentPage on that page;
                  // refresh calls setNoMoreData(false) to allow loading again.
                  if (couponBeans == null || couponBeans.size() == 0) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                    return;
                  }
                  datas.addAll(couponBeans);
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
              // If page 2 fails, currentPage returns to 1, so the next load-more asks for page 2
              // again; page 1 is never decremented.
              if (currentPage > 1) {
                currentPage--;
              }
            }
          });
    } else {
      FoodRequest.getSelectCoupList(currentPage, totalPrice, shop_arr,
          new ResultCallBack<ResultBean<CommListBean<CouponBean>>>() {
            @Override public void onSuccess(ResultBean<CommListBean<CouponBean>> result) {
              refreshLayout.finishRefresh();
              refreshLayout.finishLoadMore();
              if (HttpResultHandler.handler(getApplicationContext(), result)) {
                List<CouponBean> couponBeans = result.getData().getData();
                if (currentPage == 1) {
                  datas.clear();
                  if (couponBeans != null) {
                    datas.addAll(couponBeans);
                  }
                  adapter.setNewData(datas);
                } else {
                  // Same end-of-list rule as browsing mode: nothing is appended, and no-more-data
                  // is set.
                  if (couponBeans == null || couponBeans.size() == 0) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                    return;
                  }
                  datas.addAll(couponBeans);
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
              // Rolls back a failed later page, as the refused-result branch does.
              if (currentPage > 1) {
                currentPage--;
              }
            }
          });
    }
  }
}
