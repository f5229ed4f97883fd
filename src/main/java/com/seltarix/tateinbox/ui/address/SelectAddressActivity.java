/*
 * Shows the user's delivery addresses as a paged list, marks the one whose id came in under
 * ADDRESS_ID as well as the default one, and returns a tapped address by posting
 * SelectAddressEvent before closing. getMyAddress fetches the page held in currentPage; a refresh
 * resets it to 1 and replaces the list, and a load-more raises it and appends. The bottom button
 * opens the add address route.
 */
package com.seltarix.tateinbox.ui.address;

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
import com.seltarix.tateinbox.event.SelectAddressEvent;
import com.seltarix.tateinbox.http.FoodRequest;
import com.seltarix.tateinbox.http.callback.ResultCallBack;
import com.seltarix.tateinbox.http.utils.HttpResultHandler;
import com.me.commlib.view.refresh.api.RefreshLayout;
import com.me.commlib.view.refresh.listener.OnRefreshListener;
import com.me.commlib.view.refresh.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/food/select_address")
public class SelectAddressActivity extends FoodBaseRefreshActivity {

    public static  final String ADDRESS_ID = "address_id";
    private List<AddressBean> datas = new ArrayList<>();
    private BaseQuickAdapter<AddressBean, BaseViewHolder> adapter;

    /**
     * Id of the address to show as selected; when the intent has none, equals returns false for
     * every row and no check mark is shown.
     */
    private String addressId;
    /**
     * One-based page number, moved before each request and moved back when a later page fails.
     */
    private int currentPage = 1;

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setTitleText("选择收货地址");

        addressId = getIntent().getStringExtra(ADDRESS_ID);
        initAdapter();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.finishRefresh();
            }
        });

        setBottomListener("新增收货地址", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ARouter.getInstance().build("/food/personal/address/add_address").navigation();
            }
        });

        getMyAddress();

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Raised before the request; getMyAddress lowers it again if the page fails.
                currentPage = currentPage + 1;
                getMyAddress();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                currentPage = 1;
                // Turns load-more back on after an earlier page ended with no more data.
                refreshLayout.setNoMoreData(false);
                getMyAddress();
            }
        });

    }


    private void initAdapter(){
        adapter = new BaseQuickAdapter<AddressBean, BaseViewHolder>(R.layout.layout_select_address_item,datas) {
            @Override
            protected void convert(BaseViewHolder helper, AddressBean item) {
                if (item.getR_id().equals(addressId)){
                    helper.getView(R.id.ivSelect).setVisibility(View.VISIBLE);
                }else{
                    helper.getView(R.id.ivSelect).setVisibility(View.GONE);
                }

                // "1" shows the default badge, the same value AddAddressActivity saves for a
                // default address.
                if ("1".equals(item.getR_type())){
                    helper.getView(R.id.btnMr).setVisibility(View.VISIBLE);
                }else{
                    helper.getView(R.id.btnMr).setVisibility(View.GONE);
                }
                helper.setText(R.id.tvCompanyName, item.getR_company());
                helper.setText(R.id.tvAddress, item.getR_district()+item.getR_street()+item.getR_addesss());
                helper.setText(R.id.tvName, item.getR_name() +"  "+item.getR_phone());
            }
        };

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The chosen bean goes back to the caller through EventBus, then the screen
                // closes.
                EventBus.getDefault().post(new SelectAddressEvent(datas.get(position)));
                adapter.notifyDataSetChanged();
                finish();
            }
        });


        rcv.setAdapter(adapter);

        View emptyView = getEmptyView(R.mipmap.icon_no_address, "哎呦～您还没有添加收货地址～\n添加收货地址，审核通过后才能订餐哦～");
        adapter.setEmptyView(emptyView);
    }
    private void getMyAddress(){
        FoodRequest.getOrderAddressList(currentPage,new ResultCallBack<ResultBean<CommListBean<AddressBean>>>() {
            @Override
            public void onSuccess(ResultBean<CommListBean<AddressBean>> result) {
                // Both indicators are stopped on every response because the callback does not know
                // which gesture started it.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (HttpResultHandler.handler(SelectAddressActivity.this.getApplicationContext(),result)){
                    List<AddressBean> addressBeans = result.getData().getData();
                    // Page 1 clears and replaces the list, so a null or empty result leaves the
                    // empty view; on later pages a null or empty result marks the end with no more
                    // data instead of changing the list.
                    if (currentPage==1){
                        datas.clear();
                        if (addressBeans != null) {
                            datas.addAll(addressBeans);
                        }
                        adapter.setNewData(datas);
                    }else{
                        if (addressBeans != null && addressBeans.size() != 0) {
                            datas.addAll(addressBeans);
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
                // Stops both indicators and rolls the page back so the same page is asked for
                // again.
                super.onFailure(errorCode, msg);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (currentPage > 1) {
                    currentPage--;
                }
            }
        });
    }
}
