/*
 * Shows the shopping cart as a swipeable list. The user can pick items one at a time or all at
 * once, sees a running total for the picked items, and can send the picked cart rows to checkout.
 * Cart contents come from FoodRequest.getShopList. Quantity changes, single deletes and clearing
 * the cart each call the server first, then reload the list and post UpdateNumberEvent so other
 * screens refresh their cart count. The selection lives in goodsMap, keyed by pg_id. The adapter
 * draws each checkbox from selectType and goodsMap, so both must be set before
 * notifyDataSetChanged or setPrice runs.
 */
package com.seltarix.tateinbox.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seltarix.tateinbox.R;
import com.seltarix.tateinbox.base.FoodBaseFragment;
import com.seltarix.tateinbox.entity.GoodsBean;
import com.seltarix.tateinbox.entity.OrderJBean;
import com.seltarix.tateinbox.entity.ResultBean;
import com.seltarix.tateinbox.event.MainTabEvent;
import com.seltarix.tateinbox.event.UpdateNumberEvent;
import com.seltarix.tateinbox.http.FoodRequest;
import com.seltarix.tateinbox.http.callback.ResultCallBack;
import com.seltarix.tateinbox.http.utils.HttpResultHandler;
import com.seltarix.tateinbox.utils.FoodImageUtils;
import com.seltarix.tateinbox.utils.FoodUtils;
import com.seltarix.tateinbox.view.AutoIncrementView;
import com.seltarix.tateinbox.view.dialog.ClearShopDialog;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.me.commlib.utils.BigDecimalUtil;
import com.me.commlib.utils.MyToastUtils;
import com.me.commlib.view.dialog.BaseBottomDialog;
import com.me.commlib.view.dialog.CommonLoadingDialog;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ShopFragment extends FoodBaseFragment {

    @BindView(R.id.ivCheck)
    ImageView ivCheck;
    @BindView(R.id.rcv)
    RecyclerView rcv;
    @BindView(R.id.rlTopTitle)
    RelativeLayout rlTopTitle;
    @BindView(R.id.tvPrice)
    TextView tvPrice;
    @BindView(R.id.tvClearShop)
    TextView tvClearShop;

    private BaseQuickAdapter<GoodsBean, BaseViewHolder> adapter;
    /**
     * Tracks the header select-all toggle. The llCheck click flips it. Unchecking one row,
     * deleting a row or clearing the cart sets it back to false. Checking rows one by one never
     * sets it to true.
     */
    private boolean isCheckedAll;
    /**
     * Values 1 and 2 make convert draw every row checked or unchecked without reading goodsMap.
     * Only 0 makes each row follow goodsMap, so any single-row change must reset it to 0.
     */
    private int selectType;//0 点击单个选择按钮 1 点击全选 2点击取消全选

    /**
     * Starts as an empty list so the adapter has data before the first response arrives. Each
     * reload replaces this reference and hands the new list to the adapter through setNewData.
     */
    private List<GoodsBean> shopList = new ArrayList<>();
    /**
     * Insertion order is kept, so the checkout id string follows the order in which items were
     * picked. The stored GoodsBean values are what setPrice reads, so they must be replaced when a
     * quantity changes.
     */
    private LinkedHashMap<String, GoodsBean> goodsMap = new LinkedHashMap<>(); //选中的数据集合 bean中的pg_id作为key值

    @Override
    public int getLayoutId() {
        return R.layout.fragment_shop;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Works together with initTopPadd, which moves the title bar below the status bar.
        QMUIStatusBarHelper.setStatusBarLightMode(getActivity());

        rcv.setLayoutManager(new LinearLayoutManager(getContext()));
        // convert runs on every bind of a recycled row. Listeners are attached again here so that
        // each one closes over the item currently shown in that row.
        adapter = new BaseQuickAdapter<GoodsBean, BaseViewHolder>(R.layout.layout_shop_item, shopList) {
            @Override
            protected void convert(BaseViewHolder helper, final GoodsBean item) {
                final AutoIncrementView autoView = helper.getView(R.id.autoView);
                final ImageView ivCb = helper.getView(R.id.ivCb);
                final SwipeMenuLayout llBg = helper.getView(R.id.llBg);
                if (selectType == 1) {//点击全选
                    ivCb.setImageResource(R.mipmap.check_ov_checked);
                } else if (selectType == 2) {
                    ivCb.setImageResource(R.mipmap.check_ov_normal);
                } else if (selectType == 0) {//点击单个选择
                    if (goodsMap.containsKey(item.getPg_id())) {
                        ivCb.setImageResource(R.mipmap.check_ov_checked);
                    } else {
                        ivCb.setImageResource(R.mipmap.check_ov_normal);
                    }
                }

                // Unchecking a row also clears the header toggle. Checking a row leaves the header
                // unchanged. Resetting selectType to 0 makes later rebinds read goodsMap instead
                // of a blanket state.
                ivCb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (goodsMap.containsKey(item.getPg_id())) {
                            goodsMap.remove(item.getPg_id());
                            ivCb.setImageResource(R.mipmap.check_ov_normal);
                            isCheckedAll = false;
                            ivCheck.setImageResource(R.mipmap.check_ov_normal);
                            selectType = 0;
                        } else {
                            goodsMap.put(item.getPg_id(), item);
                            ivCb.setImageResource(R.mipmap.check_ov_checked);
                            selectType = 0;
                        }
                        setPrice();
                    }
                });

                // s_num arrives as a string and is parsed with Integer.valueOf, so it must be a
                // decimal integer string or binding throws.
                autoView.setTvNumber(Integer.valueOf(item.getS_num()));

                // The swipe menu is closed before the request is sent. The row itself disappears
                // only after deleteFromShop reloads the list.
                helper.getView(R.id.rlDelete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        llBg.smoothClose();
                        deleteFromShop(item.getS_id(), item.getPg_id());
                    }
                });


                QMUIRadiusImageView ivGoods = helper.getView(R.id.ivGoods);
                FoodImageUtils.setGoodsImage(ivGoods, FoodImageUtils.imageUrl(item.getPg_thumbnail()));
                helper.setText(R.id.tvGoodsName, item.getPg_name());
                helper.setText(R.id.tvSales, "月售 " + item.getPg_sales());
                helper.setText(R.id.tvPrice, "¥ " + BigDecimalUtil.round(item.getPp_price(), 2));

                // type 0 sends "1" (add) and any other type sends "2" (reduce), each with the
                // count shown in the edit box. A reduce is skipped when that count is 1 or less,
                // so the only way to remove an item is the swipe delete.
                autoView.setAddOrDeleteGoodsInterface(new AutoIncrementView.AddOrDeleteGoodsInterface() {
                    @Override
                    public void addOrDeleteGoods(int type) {
                        if (FoodUtils.isLogin(true)) {
                            if (type == 0) {//加
                                addOrDeleteGood(item.getPg_id(), "1", Integer.valueOf(autoView.getEditext().getText().toString().trim()));
                            } else { //减，小于等于1不能再减
                                if (Integer.valueOf(autoView.getEditext().getText().toString().trim()) > 1)
                                    addOrDeleteGood(item.getPg_id(), "2", Integer.valueOf(autoView.getEditext().getText().toString().trim()));
                            }
                        }
                    }
                });
            }
        };


        // The adapter shows this view whenever its data is empty. Tapping tvToShop posts
        // MainTabEvent(1) so the host can switch tabs.
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.layout_shop_nodata, null, false);
        emptyView.findViewById(R.id.tvToShop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new MainTabEvent(1));
            }
        });
        adapter.setEmptyView(emptyView);
        rcv.setAdapter(adapter);

        initTopPadd();

        // Runs after the adapter and empty view are in place, because the response callback calls
        // adapter.setNewData.
        getShopList();
    }

    @OnClick({R.id.btnToPay, R.id.llCheck, R.id.tvClearShop})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnToPay: //结算
                // With nothing selected, checkout stops here. This also guarantees the id string
                // below is never empty.
                if (goodsMap.size() == 0) {
                    MyToastUtils.showWarnToast("请选择结算商品");
                    return;
                }
                List<GoodsBean> selectGoods = new ArrayList<>();
                String selectGoodIds = "";
                // Collects s_id, the cart row id, rather than the pg_id key. For example, rows
                // with s_id 5 and 9 build "5,9,", and the substring then trims the trailing comma
                // to give "5,9".
                for (Map.Entry<String, GoodsBean> entry : goodsMap.entrySet()) {
                    selectGoods.add(entry.getValue());
                    selectGoodIds = selectGoodIds + entry.getValue().getS_id() + ",";
                }
                selectGoodIds = selectGoodIds.substring(0, selectGoodIds.length() - 1);

                orderJieSuan(selectGoodIds, selectGoods);
                break;
            case R.id.llCheck:
                // Select-all copies every row into goodsMap, then redraws every row as checked
                // through selectType 1. setPrice then totals the whole cart.
                if (!isCheckedAll) {//全选
                    if (shopList != null && shopList.size() > 0) {
                        for (GoodsBean goodsBean : shopList) {
                            goodsMap.put(goodsBean.getPg_id(), goodsBean);
                        }
                    }
                    ivCheck.setImageResource(R.mipmap.check_ov_checked);
                    selectType = 1;
                    adapter.notifyDataSetChanged();
                    setPrice();
                    isCheckedAll = true;
                } else {
                    // Cancel-all empties goodsMap. selectType 2 redraws every row unchecked, and
                    // the total drops to "¥ 0".
                    ivCheck.setImageResource(R.mipmap.check_ov_normal);
                    goodsMap.clear();
                    selectType = 2;
                    adapter.notifyDataSetChanged();
                    setPrice();
                    isCheckedAll = false;
                }
                break;
            case R.id.tvClearShop:
                // The cart is cleared only after the user confirms in the bottom dialog.
                ClearShopDialog clearShopDialog = new ClearShopDialog(getContext());
                clearShopDialog.show();
                clearShopDialog.setOnSureClickInterface(new BaseBottomDialog.OnSureClickInterface() {
                    @Override
                    public void onSureListener(Object content) {
                        clearShop();
                    }
                });
                break;
        }
    }

    /**
     * Makes the title bar 50dp tall, with a top margin equal to the status bar height so it is not
     * drawn under the status bar.
     */
    private void initTopPadd() {
        int statusBarHeight = QMUIStatusBarHelper.getStatusbarHeight(getContext());
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, QMUIDisplayHelper.dpToPx(50));
        params.setMargins(0, statusBarHeight, 0, 0);
        rlTopTitle.setLayoutParams(params);
    }

    /**
     * Full reload used after a single delete or a clear. Besides refreshing the list, it drops any
     * selection whose item is no longer in the cart.
     */
    public void getShopList() {
        FoodRequest.getShopList(new ResultCallBack<ResultBean<List<GoodsBean>>>() {
            @Override
            public void onSuccess(ResultBean<List<GoodsBean>> result) {
                if (HttpResultHandler.handler(getContext(), result, false)) {
                    shopList = result.getData();
                    adapter.setNewData(shopList);
                    // An empty or null cart resets every piece of selection state and the total,
                    // so nothing stale stays checked.
                    if (shopList == null || shopList.size() == 0) {
                        goodsMap.clear();
                        selectType = 0;
                        isCheckedAll = false;
                        ivCheck.setImageResource(R.mipmap.check_ov_normal);
                        tvPrice.setText("¥ 0");
                    } else {
                        // Only the keys of this map are read, as the set of pg_ids still present
                        // in the cart.
                        Map<String, String> cartIds = new HashMap<>();
                        for (GoodsBean goodsBean : shopList) {
                            cartIds.put(goodsBean.getPg_id(), "222");
                        }
                        List<String> removedIds = new ArrayList<>();
                        if (goodsMap != null && goodsMap.size() > 0) {
                            for (Map.Entry<String, GoodsBean> entry : goodsMap.entrySet()) {
                                if (!cartIds.containsKey(entry.getKey())) {
                                    removedIds.add(entry.getKey());
                                }
                            }

                            // For example, if goodsMap holds A and B and the server returns only
                            // A, then B is removed and setPrice recomputes from A alone. If
                            // nothing was removed, the remaining entries keep the GoodsBean
                            // objects they already had.
                            if (removedIds.size() > 0) {//说明有删除 将map中的删除
                                for (int i = 0; i < removedIds.size(); i++) {
                                    if (goodsMap.containsKey(removedIds.get(i)))
                                        goodsMap.remove(removedIds.get(i));
                                }

                                setPrice();
                            }
                        }
                    }
                }
            }

        });
    }

    /**
     * Reload after a quantity change. If the changed item is selected, its entry in goodsMap is
     * replaced with the fresh bean so the total uses the new s_num. Unselected items only refresh
     * the list. The loop returns at the first matching pg_id.
     */
    private void getShopList(final String pg_id) {
        FoodRequest.getShopList(new ResultCallBack<ResultBean<List<GoodsBean>>>() {
            @Override
            public void onSuccess(ResultBean<List<GoodsBean>> result) {
                if (HttpResultHandler.handler(getContext(), result, false)) {
                    shopList = result.getData();
                    adapter.setNewData(shopList);
                    if (goodsMap.containsKey(pg_id)) {//说明选中了商品
                        for (GoodsBean goodsBean : shopList) {
                            if (pg_id.equals(goodsBean.getPg_id())) {//找出选中的商品，更新map集合
                                goodsMap.put(pg_id, goodsBean);
                                setPrice();
                                return;
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * add_del is "1" to add and "2" to reduce, as sent from convert. The loading dialog is handed
     * to the callback. On success, only the changed item is re-synced, and the cart count is
     * broadcast.
     */
    private void addOrDeleteGood(final String pg_id, String add_del, final int number) {
        CommonLoadingDialog loadingDialog = new CommonLoadingDialog(getContext());
        FoodRequest.addOrDeleteGoods(pg_id, add_del, new ResultCallBack<ResultBean<Object>>(getContext(), loadingDialog) {
            @Override
            public void onSuccess(ResultBean<Object> result) {
                if (HttpResultHandler.handler(getContext(), result)) {
                    getShopList(pg_id);
                    EventBus.getDefault().post(new UpdateNumberEvent()); //更新购物车数量
                }
            }
        });
    }


    /**
     * On success, local selection, the header toggle and the total are reset before the list
     * reloads. The list then arrives already unselected.
     */
    private void clearShop() {
        CommonLoadingDialog loadingDialog = new CommonLoadingDialog(getContext());
        FoodRequest.clearShopList(new ResultCallBack<ResultBean<Object>>(getContext(), loadingDialog) {
            @Override
            public void onSuccess(ResultBean<Object> result) {
                if (HttpResultHandler.handler(getContext(), result)) {
                    goodsMap.clear();
                    ivCheck.setImageResource(R.mipmap.check_ov_normal);
                    isCheckedAll = false;
                    selectType = 0;
                    tvPrice.setText("¥ 0");
                    MyToastUtils.showSuccessToast(result.getMsg());
                    getShopList();
                    EventBus.getDefault().post(new UpdateNumberEvent()); //更新购物车数量
                }
            }
        });
    }


    /**
     * id is the cart row s_id sent to the server. pg_id is the goodsMap key. The selection is
     * dropped and the total recomputed before the list reloads, so the price does not lag behind
     * the deletion.
     */
    private void deleteFromShop(String id, final String pg_id) {
        FoodRequest.deleteFormShop(id, new ResultCallBack<ResultBean<Object>>() {
            @Override
            public void onSuccess(ResultBean<Object> result) {
                if (HttpResultHandler.handler(getContext(), result)) {
                    MyToastUtils.showSuccessToast(result.getMsg());
                    ivCheck.setImageResource(R.mipmap.check_ov_normal);
                    isCheckedAll = false;
                    selectType = 0;
                    if (goodsMap.containsKey(pg_id))
                        goodsMap.remove(pg_id);
                    setPrice();
                    getShopList();
                    EventBus.getDefault().post(new UpdateNumberEvent()); //更新购物车数量
                }
            }
        });
    }

    /**
     * Totals pp_price × s_num over the selected entries using BigDecimalUtil string arithmetic,
     * which keeps floating-point error out of the sum. For example, 12.5 × 2 plus 3 × 1 gives 25 +
     * 3 = 28. An empty selection shows "¥ 0".
     */
    private void setPrice() {
        if (goodsMap.size() == 0) {
            tvPrice.setText("¥ 0");
        } else {
            String totalPrice = "0";
            for (Map.Entry<String, GoodsBean> entry : goodsMap.entrySet()) {
                String singlePrice = BigDecimalUtil.multiply(entry.getValue().getPp_price(), entry.getValue().getS_num());
                totalPrice = BigDecimalUtil.add(totalPrice, singlePrice);
            }
            tvPrice.setText("¥ " + totalPrice);
        }
    }

    /**
     * shop_arr is the comma-joined s_id list, sent with "0" as the second argument. On success,
     * the returned OrderJBean and the selected goods open the pay screen. The ArrayList cast holds
     * because onClick builds selectGoods as an ArrayList.
     */
    private void orderJieSuan(String shop_arr, final List<GoodsBean> selectGoods) {
        CommonLoadingDialog commonLoadingDialog = new CommonLoadingDialog(getContext());
        FoodRequest.orderJieSuan(shop_arr, "0", new ResultCallBack<ResultBean<OrderJBean>>(getContext(), commonLoadingDialog) {
            @Override
            public void onSuccess(ResultBean<OrderJBean> result) {
                if (HttpResultHandler.handler(getContext(), result)) {
                    OrderJBean orderJBean = result.getData();
                    ARouter.getInstance()
                            .build("/food/order/pay")
                            .withParcelable("order_j_bean", orderJBean)
                            .withParcelableArrayList("goods_list", (ArrayList) selectGoods)
                            .navigation();
                }
            }
        });
    }

}
