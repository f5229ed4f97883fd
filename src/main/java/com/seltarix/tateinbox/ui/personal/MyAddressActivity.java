/*
 * Lists the user's delivery addresses page by page, with pull-down refresh, load-more, a bottom
 * button to add an address, swipe-to-delete and tap-to-edit. currentPage is the shared state:
 * onLoadMore increments it, while refresh, the add/update event and a successful delete reset it
 * to 1. getMyAddress reads it both to request the page and to decide whether to replace or append
 * rows. EventBus registration in init is paired with unregistration in onDestroy, so
 * AddOrUpdateAddressEvent reaches the activity only while it exists.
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
import com.seltarix.tateinbox.entity.AddressBean;
import com.seltarix.tateinbox.entity.CommListBean;
import com.seltarix.tateinbox.entity.ResultBean;
import com.seltarix.tateinbox.event.AddOrUpdateAddressEvent;
import com.seltarix.tateinbox.http.FoodRequest;
import com.seltarix.tateinbox.http.callback.ResultCallBack;
import com.seltarix.tateinbox.http.utils.HttpResultHandler;
import com.seltarix.tateinbox.view.dialog.DeleteBankDialog;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.me.commlib.utils.MyToastUtils;
import com.me.commlib.view.dialog.BaseBottomDialog;
import com.me.commlib.view.dialog.CommonLoadingDialog;
import com.me.commlib.view.refresh.api.RefreshLayout;
import com.me.commlib.view.refresh.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/food/personal/myaddress")
public class MyAddressActivity extends FoodBaseRefreshActivity {

    private BaseQuickAdapter<AddressBean, BaseViewHolder> adapter;
    private List<AddressBean> datas = new ArrayList<>();
    private int currentPage = 1;

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setTitleText("收货地址");
        // Registered here and unregistered in onDestroy; onEvent reloads the list when an
        // AddOrUpdateAddressEvent is posted.
        EventBus.getDefault().register(this);
        initAdapter();
        setBottomListener("新增收货地址", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ARouter.getInstance().build("/food/personal/address/add_address").navigation();
            }
        });

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is raised before the request, and getMyAddress lowers it again if that
                // page is not shown. Two failed load-mores from page 1 therefore still ask for
                // page 2 the next time.
                currentPage++;
                getMyAddress();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                currentPage = 1;
                // Clears the no-more-data state left by an earlier empty page, so load-more works
                // again once the list restarts at page 1.
                refreshLayout.setNoMoreData(false);
                getMyAddress();
            }
        });


        getMyAddress();

    }

    private void initAdapter() {
        adapter = new BaseQuickAdapter<AddressBean, BaseViewHolder>(R.layout.layout_address_item, datas) {
            @Override
            protected void convert(BaseViewHolder helper, AddressBean item) {

                //r_type 是否默认地址  1默认

                if ("1".equals(item.getR_type())) {
                    // btnMr is shown only when r_type is "1"; any other value hides it, which also
                    // clears the badge from a recycled row.
                    helper.getView(R.id.btnMr).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.btnMr).setVisibility(View.GONE);
                }

                helper.setText(R.id.tvCompanyName, item.getR_company());
                // District, street and address are joined with no separator between them.
                helper.setText(R.id.tvAddress, item.getR_district() + item.getR_street() + item.getR_addesss());
                helper.setText(R.id.tvName, item.getR_name() + "  " + item.getR_phone());
                SwipeMenuLayout swipeMenuLayout = helper.getView(R.id.rlSelectAddress);

                // The listener is set again on every bind and replaces the one from the row's
                // previous item, so the dialog deletes the address currently shown.
                helper.getView(R.id.rlDelete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DeleteBankDialog deleteBankDialog = new DeleteBankDialog(MyAddressActivity.this);
                        deleteBankDialog.setTitle("确认要删除该收货地址吗？").setMsg("删除后，不可撤销哦～");
                        deleteBankDialog.setOnSureClickInterface(new BaseBottomDialog.OnSureClickInterface() {
                            @Override
                            public void onSureListener(Object content) {
                                // Closes the swipe menu before the delete request so the row is
                                // not left open; the list itself changes only after deleteAddress
                                // reloads it.
                                swipeMenuLayout.smoothClose();
                                deleteAddress(item.getR_id());
                            }
                        });
                        deleteBankDialog.show();
                    }
                });

                /**
                 *  r_review 0审核中 1通过 2未通过
                 */
                String status = item.getR_review();
                if ("0".equals(status)) {
                    //审核中
                    helper.getView(R.id.btnShenhe).setVisibility(View.VISIBLE);
                    helper.getView(R.id.btnNoPass).setVisibility(View.GONE);
                } else if ("1".equals(status)) {
                    helper.getView(R.id.btnShenhe).setVisibility(View.GONE);
                    helper.getView(R.id.btnNoPass).setVisibility(View.GONE);
                } else if ("2".equals(status)) {
                    helper.getView(R.id.btnShenhe).setVisibility(View.GONE);
                    //没通过
                    helper.getView(R.id.btnNoPass).setVisibility(View.VISIBLE);
                }


                helper.getView(R.id.rlItem).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Addresses with status "0" ignore taps; every other status opens the
                        // add-address page with the item attached.
                        if (!"0".equals(status)) {
                            ARouter.getInstance().build("/food/personal/address/add_address")
                                    .withParcelable("address_detail", item)
                                    .navigation();
                        }
                    }
                });
            }
        };
        rcv.setAdapter(adapter);
        View emptyView = getEmptyView(R.mipmap.icon_no_address, "哎呦～您还没有添加收货地址～\n添加收货地址，审核通过后才能订餐哦～");
        adapter.setEmptyView(emptyView);


    }

    private void getMyAddress() {
        FoodRequest.getAddressList(currentPage, new ResultCallBack<ResultBean<CommListBean<AddressBean>>>() {
            @Override
            public void onSuccess(ResultBean<CommListBean<AddressBean>> result) {
                // Both finish calls run because the same callback serves the first load, refresh
                // and load-more, and it does not know which gesture started the request.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (HttpResultHandler.handler(getApplicationContext(), result)) {
                    List<AddressBean> addressBeans = result.getData().getData();
                    // Page 1 clears and refills the same datas list the adapter was built with. A
                    // null page leaves it empty, so the adapter's empty view appears.
                    if (currentPage == 1) {
                        datas.clear();
                        if (addressBeans != null) {
                            datas.addAll(addressBeans);
                        }
                        adapter.setNewData(datas);
                    } else if (addressBeans == null || addressBeans.size() == 0) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        datas.addAll(addressBeans);
                        adapter.setNewData(datas);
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
                // Undoes the increment from onLoadMore: a failed request for page 3 leaves
                // currentPage at 2, so the next load-more asks for page 3 again. At page 1 there
                // is nothing to undo.
                if (currentPage > 1) {
                    currentPage--;
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AddOrUpdateAddressEvent event) {
        //更新列表
        currentPage = 1;
        // Same reset as onRefresh, so the list reloads from the first page and an added or edited
        // address is picked up.
        refreshLayout.setNoMoreData(false);
        getMyAddress();
    }


    /**
     * 删除收货地址
     * r_id 收货地址id
     */
    public void deleteAddress(String r_id) {
        CommonLoadingDialog commonLoadingDialog = new CommonLoadingDialog(this);
        // Unlike the list requests, this callback is built with the activity and a loading dialog.
        FoodRequest.deleteAddress(r_id, new ResultCallBack<ResultBean<Object>>(this, commonLoadingDialog) {
            @Override
            public void onSuccess(ResultBean<Object> result) {
                if (HttpResultHandler.handler(getApplicationContext(), result)) {
                    MyToastUtils.showSuccessToast("地址删除成功");
                    // Reloads from page 1 instead of removing the row locally, which keeps the
                    // page boundaries in step with the server once one entry is gone.
                    currentPage = 1;
                    refreshLayout.setNoMoreData(false);
                    getMyAddress();
                }
            }
        });
    }


}
