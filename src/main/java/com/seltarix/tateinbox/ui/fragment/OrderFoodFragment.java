/*
 * Shows an ordering screen with a category list and the goods of the selected category, plus a
 * header describing the user's delivery address. init sets up both RecyclerView adapters and then
 * requests the categories; the first category in that response triggers the first goods request.
 * Tapping a category stores its id in sTypeId and reloads the goods. Each goods row's plus/minus
 * control sends a cart change to the server, updates the shown count only after the server accepts
 * it, and then posts UpdateNumberEvent. The address header is filled by getFirstAddress on each
 * LoginEvent, which also sets addressType; the address click handler reads addressType to decide
 * whether to open the add-address page.
 */
package com.seltarix.tateinbox.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seltarix.tateinbox.R;
import com.seltarix.tateinbox.base.FoodBaseFragment;
import com.seltarix.tateinbox.entity.AddressBean;
import com.seltarix.tateinbox.entity.FirstAddressBean;
import com.seltarix.tateinbox.entity.GoodsBean;
import com.seltarix.tateinbox.entity.GoodsTypeBean;
import com.seltarix.tateinbox.entity.ResultBean;
import com.seltarix.tateinbox.event.LoginEvent;
import com.seltarix.tateinbox.event.UpdateNumberEvent;
import com.seltarix.tateinbox.http.FoodRequest;
import com.seltarix.tateinbox.http.callback.ResultCallBack;
import com.seltarix.tateinbox.http.utils.HttpResultHandler;
import com.seltarix.tateinbox.ui.MainActivity;
import com.seltarix.tateinbox.utils.FoodImageUtils;
import com.seltarix.tateinbox.utils.FoodUtils;
import com.seltarix.tateinbox.view.AutoIncrementView;
import com.seltarix.tateinbox.view.dialog.AddressNoPassDialog;
import com.seltarix.tateinbox.view.dialog.MainNoAddressDialog;
import com.me.commlib.utils.BigDecimalUtil;
import com.me.commlib.utils.MyToastUtils;
import com.me.commlib.view.dialog.CommonLoadingDialog;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 点餐
 */
public class OrderFoodFragment extends FoodBaseFragment {


    @BindView(R.id.rcvType)
    RecyclerView rcvType;
    @BindView(R.id.rcvShop)
    RecyclerView rcvShop;
    @BindView(R.id.tvCompanyName)
    TextView tvCompanyName;
    @BindView(R.id.btnShenhe)
    QMUIRoundButton btnShenhe;
    @BindView(R.id.tvAddress)
    TextView tvAddress;
    @BindView(R.id.btnMr)
    QMUIRoundButton btnMr;
    @BindView(R.id.ivArrow)
    ImageView ivArrow;


    /**
     * Category adapter. Its row styling reads selectType, so any change to selectType must be
     * followed by notifyDataSetChanged to repaint the rows.
     */
    private BaseQuickAdapter<GoodsTypeBean, BaseViewHolder> typeAdapter;
    /**
     * Backing list for typeAdapter. getTypeList replaces it wholesale and the click listener reads
     * it by index, so it must stay the same list the adapter shows.
     */
    private List<GoodsTypeBean> typeList = new ArrayList<>();
    private BaseQuickAdapter<GoodsBean, BaseViewHolder> shopAdapter;
    private List<GoodsBean> shopList = new ArrayList<>();
    /**
     * Adapter position of the highlighted category. It starts at 0, so the first category is
     * highlighted before any tap, matching getTypeList's automatic choice of index 0.
     */
    private int selectType = 0;
    /**
     * Category id passed to the goods request. While it is null or empty, getGoodsList does
     * nothing.
     */
    private String sTypeId;
    private AddressNoPassDialog addressNoPassDialog;
    /**
     * Address state set by getFirstAddress: 0 for no usable address, 1 for pending review, 2 for
     * approved, 3 for rejected. It stays 0 until a successful address response arrives, so a
     * logged-in tap before then opens the add-address page.
     */
    private int addressType;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_order_food;
    }

    @Override
    public void init(Bundle savedInstanceState) {

        // Paired with the unregister in onDestroy, so the LoginEvent subscriber stops receiving
        // events once the fragment is destroyed.
        EventBus.getDefault().register(this);

        QMUIStatusBarHelper.setStatusBarLightMode(getActivity());
        // Both adapters must exist before getTypeList runs, because its callback calls
        // typeAdapter.setNewData and then getGoodsList, which fills shopAdapter.
        initShopTypeAdapter();
        initShopGoodsAdapter();

        getTypeList();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initShopTypeAdapter() {
        rcvType.setLayoutManager(new LinearLayoutManager(getContext()));
        typeAdapter = new BaseQuickAdapter<GoodsTypeBean, BaseViewHolder>(R.layout.layout_shop_type_item,
                typeList) {
            @Override
            protected void convert(BaseViewHolder helper, GoodsTypeBean item) {
                TextView tvType = helper.getView(R.id.tvType);
                ImageView ivType = helper.getView(R.id.ivType);
                tvType.setText(item.getC_name());
                LinearLayout llType = helper.getView(R.id.llBg);
                // The badge icon is chosen by comparing the display name literally with two fixed
                // names. Any other category hides the icon with GONE, so a recycled row never
                // keeps a previous badge.
                if ("推荐".equals(item.getC_name())) {
                    ivType.setVisibility(View.VISIBLE);
                    ivType.setImageResource(R.mipmap.shop_order_tuijian);
                } else if ("热卖".equals(item.getC_name())) {
                    ivType.setVisibility(View.VISIBLE);
                    ivType.setImageResource(R.mipmap.shop_order_hot);
                } else {
                    ivType.setVisibility(View.GONE);
                }
                // The selected row gets dark text and the others grey. Both this branch and the
                // background branch below compare selectType with this row's layout position.
                if (selectType == helper.getLayoutPosition()) {
                    tvType.setTextColor(Color.parseColor("#000000"));
                } else {
                    tvType.setTextColor(Color.parseColor("#999999"));
                }

                if (selectType == helper.getLayoutPosition()) {
                    // A selected first row uses its own drawable, any other selected row gets a
                    // plain white background, and every unselected row gets the color_eeeeee
                    // resource.
                    if (selectType == 0) {
                        llType.setBackgroundResource(R.drawable.comm_top_left_15_ov_bg);
                    } else {
                        llType.setBackgroundResource(R.color.white);
                    }
                } else {
                    llType.setBackgroundResource(R.color.color_eeeeee);
                }
            }
        };
        rcvType.setAdapter(typeAdapter);

        typeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Example: tapping the third category sets selectType to 2, repaints every row so
                // the old highlight clears, and requests the goods for typeList.get(2)'s id.
                selectType = position;
                typeAdapter.notifyDataSetChanged();
                sTypeId = typeList.get(position).getC_id();
                getGoodsList();

            }
        });
    }


    private void initShopGoodsAdapter() {
        rcvShop.setLayoutManager(new LinearLayoutManager(getContext()));
        shopAdapter = new BaseQuickAdapter<GoodsBean, BaseViewHolder>(R.layout.layout_shop_goods_item, shopList) {
            @Override
            protected void convert(BaseViewHolder helper, GoodsBean item) {
                AutoIncrementView autoView = helper.getView(R.id.autoView);
                helper.setText(R.id.tvGoodsName, item.getPg_name());
                helper.setText(R.id.tvDes, item.getPg_description());
                helper.setText(R.id.tvSales, "月售 " + item.getPg_sales());
                // The price is rounded to 2 decimal places by BigDecimalUtil before the currency
                // sign is prefixed.
                helper.setText(R.id.tvPrice, "¥ " + BigDecimalUtil.round(item.getPp_price(), 2));

                // s_num is the quantity already chosen for this item. It must parse as an integer,
                // otherwise Integer.valueOf throws while the row is being bound.
                autoView.setTvNumber(Integer.valueOf(item.getS_num()));
                QMUIRadiusImageView ivGoods = helper.getView(R.id.ivGoods);

                FoodImageUtils.setGoodsImage(ivGoods, FoodImageUtils.imageUrl(item.getPg_thumbnail()));

                autoView.setAddOrDeleteGoodsInterface(new AutoIncrementView.AddOrDeleteGoodsInterface() {
                    @Override
                    public void addOrDeleteGoods(int type) {
                        // Cart changes require login; when isLogin(true) fails, nothing is sent
                        // and the shown count stays the same. Type 0 maps to server action "1" and
                        // any other type to "2". The current count is read from the control's text
                        // and passed on so the callback can compute the new value.
                        if (FoodUtils.isLogin(true)) {
                            if (type == 0) {
                                //add
                                addOrDeleteGood(autoView, item.getPg_id(), "1",
                                        Integer.valueOf(autoView.getEditext().getText().toString().trim()));
                            } else {
                                //delete
                                addOrDeleteGood(autoView, item.getPg_id(), "2",
                                        Integer.valueOf(autoView.getEditext().getText().toString().trim()));
                            }
                        }

                    }
                });

            }
        };
        shopAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Row taps open the goods detail route with the product id under the key goods_id.
                // The position indexes shopList, which is the list last handed to the adapter.
                ARouter.getInstance().build("/food/goodsdetail").withString("goods_id",
                        shopList.get(position).getPg_id()).navigation();
            }
        });
        rcvShop.setAdapter(shopAdapter);
    }

    @OnClick({R.id.rlMsg, R.id.rlSelectAddress})
    void onClick(View v) {
        // Repeated taps caught by isFastClick are ignored before any navigation happens.
        if (FoodUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.rlMsg:
                if (FoodUtils.isLogin(true)) {
                    ARouter.getInstance().build("/food/personal/message").navigation();
                }
                break;
            case R.id.rlSelectAddress:
                if (FoodUtils.isLogin(true)) {
                    // Only addressType 0 and 3 open the add-address page; with 1 (pending) or 2
                    // (approved), a tap does nothing.
                    if (addressType == 0) {
                        //未填地址
                        ARouter.getInstance().build("/food/personal/address/add_address").navigation();
                    } else {
                        if (addressType == 3) {
                            //审核没通过
                            ARouter.getInstance().build("/food/personal/address/add_address").navigation();

                        }
                    }
                }
                break;
        }
    }


    private void getTypeList() {
        FoodRequest.getListType(new ResultCallBack<ResultBean<List<GoodsTypeBean>>>() {
            @Override
            public void onSuccess(ResultBean<List<GoodsTypeBean>> result) {
                if (HttpResultHandler.handler(getContext(), result, false)) {
                    // The server list replaces typeList and is handed to the adapter. When the
                    // list is null or empty, no category id is set and no goods request is made.
                    typeList = result.getData();
                    typeAdapter.setNewData(typeList);
                    if (typeList != null && typeList.size() > 0) {
                        // The first category's goods load automatically, matching selectType's
                        // initial value of 0.
                        sTypeId = typeList.get(0).getC_id();
                        getGoodsList();
                    }
                }
            }
        });
    }

    public void getGoodsList() {
        // Without a category id, no request is made and the current goods list stays on screen.
        if (!TextUtils.isEmpty(sTypeId)) {
            FoodRequest.getGoodsList(sTypeId, new ResultCallBack<ResultBean<List<GoodsBean>>>() {
                @Override
                public void onSuccess(ResultBean<List<GoodsBean>> result) {
                    if (HttpResultHandler.handler(getContext(), result, false)) {
                        // The whole goods list is replaced, so the counts shown in rows come from
                        // the server's s_num on each reload.
                        shopList = result.getData();
                        shopAdapter.setNewData(shopList);
                    }
                }
            });
        }
    }

    /**
     * add_del is "1" to add or "2" to remove, and number is the count shown before the tap. The
     * loading dialog is handed to the callback constructor together with the context.
     */
    private void addOrDeleteGood(AutoIncrementView autoView, String pg_id, String add_del, int number) {
        CommonLoadingDialog loadingDialog = new CommonLoadingDialog(getContext());


        FoodRequest.addOrDeleteGoods(pg_id, add_del, new ResultCallBack<ResultBean<Object>>(getContext(),
                loadingDialog) {
            @Override
            public void onSuccess(ResultBean<Object> result) {
                if (HttpResultHandler.handler(getContext(), result, false)) {
                    // The shown count changes only after the server accepts the change: with 3
                    // shown, an add displays 4 and a removal displays 2. UpdateNumberEvent is then
                    // posted so other subscribers can react to the change.
                    if ("1".equals(add_del)) {
                        autoView.setTvNumber(number + 1);
                    } else {
                        autoView.setTvNumber(number - 1);
                    }
                    EventBus.getDefault().post(new UpdateNumberEvent());

                } else {
                    // A failed result with code 201 calls the host activity's no-address dialog.
                    // This casts the context to MainActivity, so the fragment must be hosted
                    // there. Any other failure shows the server message as an error toast.
                    if (result.getCode() == 201) {
                        //没有送餐地址
                        ((MainActivity) getContext()).showNoAddressDialog();
                    } else {
                        MyToastUtils.showErrorToast(result.getMsg());
                    }
                }
            }
        });
    }


    public void getFirstAddress() {
        // The address is requested only when logged in. LoginEvent calls this method, so the
        // header refreshes after each login.
        if (FoodUtils.isLogin(false)) {
            FoodRequest.getFirstAddress(new ResultCallBack<ResultBean<FirstAddressBean>>() {
                @Override
                public void onSuccess(ResultBean<FirstAddressBean> result) {
                    if (HttpResultHandler.handler(getContext(), result, false)) {

                        FirstAddressBean firstAddressBean = result.getData();
                        // Top-level types "2" and "1" both set addressType to 0. Type "0" means an
                        // address exists, and its review status decides the rest. Any other type
                        // leaves the header and addressType unchanged.
                        String address_type = firstAddressBean.getType();
                        if ("2".equals(address_type)) {
                            //显示添加地址
                            btnMr.setVisibility(View.GONE);
                            btnShenhe.setVisibility(View.GONE);
                            ivArrow.setVisibility(View.VISIBLE);

                            addressType = 0;
                        } else if ("1".equals(address_type)) {
                            //显示添加地址
                            btnMr.setVisibility(View.GONE);
                            ivArrow.setVisibility(View.VISIBLE);
                            addressType = 0;

                        } else if ("0".equals(address_type)) {
                            //已填过地址
                            String status = firstAddressBean.getData().getR_review();
                            String r_type = firstAddressBean.getData().getR_type();
                            AddressBean dataEntity = firstAddressBean.getData();
                            if ("0".equals(status)) {
                                //待审核
                                btnMr.setVisibility(View.GONE);
                                ivArrow.setVisibility(View.GONE);
                                addressType = 1;
                                btnShenhe.setVisibility(View.VISIBLE);
                                tvCompanyName.setText(dataEntity.getR_company());
                                tvAddress.setText(dataEntity.getR_district() + dataEntity.getR_street()
                                        + dataEntity.getR_addesss() + "\n" + dataEntity.getR_name() + " " + dataEntity.getR_phone());
                            } else if ("1".equals(status)) {
                                //审核通过了 显示地址  并且判断是否是默认地址
                                addressType = 2;
                                ivArrow.setVisibility(View.GONE);
                                btnShenhe.setVisibility(View.GONE);
                                tvCompanyName.setText(dataEntity.getR_company());
                                tvAddress.setText(dataEntity.getR_district() + dataEntity.getR_street()
                                        + dataEntity.getR_addesss() + "\n" + dataEntity.getR_name() + " " + dataEntity.getR_phone());
                                if ("1".equals(r_type)) {
                                    //是默认地址 ，显示默认地址图标
                                    btnMr.setVisibility(View.VISIBLE);
                                } else {
                                    //不是默认地址，不显示默认图标
                                    btnMr.setVisibility(View.GONE);
                                }
                            } else if ("2".equals(status)) {
                                //审核没通过
                                btnMr.setVisibility(View.GONE);
                                ivArrow.setVisibility(View.VISIBLE);
                                addressType = 3;

                            }
                        }
                    }
                }
            });
        } else {
            // When logged out, no request is made: both badges are hidden, placeholder prompts
            // fill the company and address fields, and the arrow is shown. addressType is not
            // changed here.
            btnMr.setVisibility(View.GONE);
            btnShenhe.setVisibility(View.GONE);
            tvCompanyName.setText("点击填写公司名称");
            tvAddress.setText("为了不影响您订餐，请先填写送餐地址");
            ivArrow.setVisibility(View.VISIBLE);

        }

    }

    private void showNoAddressDialog() {
        MainNoAddressDialog mainNoAddressDialog = new MainNoAddressDialog(getContext());
        mainNoAddressDialog.show();
        mainNoAddressDialog.setCancelable(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent event) {
        // Runs on the main thread, as the subscriber's thread mode specifies, because the
        // logged-out branch of getFirstAddress updates views directly.
        getFirstAddress();
    }


}
