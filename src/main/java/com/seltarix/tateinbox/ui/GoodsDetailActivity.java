/*
 * Shows one product's details above a paged list of customer comments, and lets a logged-in user
 * add the product to the cart, collect or uncollect it, and share. init reads the product id from
 * the intent, requests the product detail, and builds a header view that sits above the comments
 * in a single RecyclerView, then loads the first comment page. The comment requests are driven by
 * the shared currentPage field: refresh resets it, load-more advances it before each call, and the
 * callback steps it back when a page is not shown. The isCollected flag is set from the detail
 * response and from each successful collect or uncollect call, and it decides which of those two
 * requests the collect button sends.
 */
package com.seltarix.tateinbox.ui;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seltarix.tateinbox.R;
import com.seltarix.tateinbox.adapter.GvAdapter;
import com.seltarix.tateinbox.base.FoodBaseActivity;
import com.seltarix.tateinbox.entity.CommListBean;
import com.seltarix.tateinbox.entity.CommentBean;
import com.seltarix.tateinbox.entity.GoodsBean;
import com.seltarix.tateinbox.entity.ResultBean;
import com.seltarix.tateinbox.event.AddOrDelShopEvent;
import com.seltarix.tateinbox.event.CollectEvent;
import com.seltarix.tateinbox.event.UpdateNumberEvent;
import com.seltarix.tateinbox.http.FoodRequest;
import com.seltarix.tateinbox.http.callback.ResultCallBack;
import com.seltarix.tateinbox.http.utils.HttpResultHandler;
import com.seltarix.tateinbox.utils.FoodImageUtils;
import com.seltarix.tateinbox.utils.FoodUtils;
import com.seltarix.tateinbox.utils.SpUserUtils;
import com.seltarix.tateinbox.view.dialog.MainNoAddressDialog;
import com.seltarix.tateinbox.view.dialog.ShareDialog;
import com.me.commlib.base.BasePermissionActivity;
import com.me.commlib.utils.CommonUtils;
import com.me.commlib.utils.MyToastUtils;
import com.me.commlib.utils.ScreenUtils;
import com.me.commlib.view.MyGridView;
import com.me.commlib.view.dialog.CommonLoadingDialog;
import com.me.commlib.view.refresh.SmartRefreshLayout;
import com.me.commlib.view.refresh.api.RefreshLayout;
import com.me.commlib.view.refresh.listener.OnRefreshLoadMoreListener;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/food/goodsdetail")
public class GoodsDetailActivity extends FoodBaseActivity {
    /**
     * Intent extra key under which callers pass the product id, which init reads with
     * getStringExtra and keeps in goodsId for every later request.
     */
    public static final String GOODS_DETAIL = "goods_id";

    @BindView(R.id.rcv)
    public RecyclerView rcv;
    @BindView(R.id.refreshLayout)
    public SmartRefreshLayout refreshLayout;
    private View headView;
    /**
     * Comment rows backing the adapter. Page 1 replaces their contents, and each later non-empty
     * page is appended.
     */
    private List<CommentBean> datas = new ArrayList<>();
    private BaseQuickAdapter<CommentBean, BaseViewHolder> adapter;
    /**
     * The 1-based page number sent with the next comments request. It is read by the callback when
     * the response arrives, not when the request was sent.
     */
    private int currentPage = 1;
    private TextView tvGoodsName, tvSales, tvPrice, tvDes, tvZl;
    ImageView ivTop;
    @BindView(R.id.ivCollect)
    ImageView ivCollect;
    @BindView(R.id.tvCollect)
    TextView tvCollect;
    /**
     * Mirrors the server's collected state and changes only after a successful response, so a tap
     * on the collect button always sends the request opposite to the state on screen.
     */
    private boolean isCollected;
    /**
     * Created on first need and then reused, so repeated failed cart requests do not stack several
     * dialogs.
     */
    private MainNoAddressDialog mainNoAddressDialog;
    @BindView(R.id.rlTopTitle)
    RelativeLayout rlTopTitle;
    private String goodsId;
    private TextView tvCommNumber;

    @Override
    public int getLayoutId() {
        return R.layout.activity_goods_detail;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        goodsId = getIntent().getStringExtra(GOODS_DETAIL);
        // The detail request is sent with the id read just above. Its callback fills the header
        // fields that initHeadView looks up.
        getGoodsDetail(goodsId);
        headView = View.inflate(this, R.layout.headview_good_detail, null);
        initHeadView();
        rcv.setLayoutManager(new LinearLayoutManager(this));
        // Each comment row shows the avatar, nickname, comment text and time, plus an optional
        // merchant reply and an optional image grid. Both optional parts are reset when the field
        // is empty, so a recycled row does not keep the previous comment's content.
        adapter = new BaseQuickAdapter<CommentBean, BaseViewHolder>(R.layout.layout_goods_detail_item, datas) {
            @Override
            protected void convert(BaseViewHolder helper, CommentBean item) {
                MyGridView mvImage = helper.getView(R.id.mvImage);
                TextView tvApply = helper.getView(R.id.tvApply);

                if (!TextUtils.isEmpty(item.getC_reply())) {
                    tvApply.setVisibility(View.VISIBLE);
                    tvApply.setText("商家回复：" + item.getC_reply());

                    String text = tvApply.getText().toString().trim();
                    // The text is set once with the reply prefix and then read back trimmed. The
                    // start offset 5 is the length of the five-character prefix, so the span
                    // begins where the reply text begins and ends at the trimmed length.
                    tvApply.setText(FoodUtils.colorSpanable(5, text.length(), text));
                } else {
                    tvApply.setVisibility(View.GONE);
                }


                QMUIRadiusImageView ivHead = helper.getView(R.id.ivHead);
                FoodImageUtils.setHeadImage(ivHead, FoodImageUtils.imageUrl(item.getAvatar()));
                helper.setText(R.id.tvNickName, item.getNickname());
                helper.setText(R.id.tvComment, item.getC_content());
                helper.setText(R.id.tvTime, item.getC_ctime());
                // The images field holds paths separated by semicolons, and each path is turned
                // into a full URL with imageUrl. For example, "a.jpg;b.jpg" gives two grid cells.
                String images = item.getC_imgarr();
                if (!TextUtils.isEmpty(images)) {
                    String[] imageUrls = images.split(";");
                    final List<String> iamgeList = new ArrayList<>();
                    for (String image : imageUrls) {
                        iamgeList.add(FoodImageUtils.imageUrl(image));
                    }
                    mvImage.setAdapter(new GvAdapter(GoodsDetailActivity.this, iamgeList));
                    // Tapping a cell opens ImageListActivity with the whole list and the tapped
                    // index, so the pager opens on that image. The zero transitions turn off the
                    // switch animation.
                    mvImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(GoodsDetailActivity.this, ImageListActivity.class);
                            intent.putStringArrayListExtra(ImageListActivity.IMAGE_LIST, (ArrayList<String>) iamgeList);
                            intent.putExtra(ImageListActivity.IMAGE_POSITION, position);
                            startActivity(intent);
                            overridePendingTransition(0, 0);
                        }
                    });
                } else {
                    // A recycled row drops the grid of the comment it showed before.
                    mvImage.setAdapter(null);
                }

            }
        };
        // The header is added before the adapter is attached, and it takes the first adapter
        // position ahead of all comments.
        adapter.addHeaderView(headView);
        rcv.setAdapter(adapter);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request. If that page fails, the callback steps
                // it back: for example, if page 2 fails it returns to 1, so the next load-more
                // asks for page 2 again.
                currentPage++;
                getCommList(goodsId);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh restarts at page 1, which the callback treats as a full replacement of
                // datas rather than an append.
                currentPage = 1;
                getCommList(goodsId);
            }
        });
        initTopPadd();
        // Loads the first comment page. currentPage is still 1 here, so the result replaces the
        // empty list.
        getCommList(goodsId);
    }

    @OnClick({R.id.llAddShop, R.id.llCollect, R.id.llShare})
    void onClick(View v) {
        // Each action runs only when FoodUtils.isLogin(true) returns true.
        switch (v.getId()) {
            case R.id.llAddShop:
                if (FoodUtils.isLogin(true)) {
                    addOrDeleteGood(goodsId, "1");
                }
                break;
            case R.id.llCollect:
                if (FoodUtils.isLogin(true)) {
                    // The current isCollected value chooses the request, and only that request's
                    // success callback flips the flag.
                    if (isCollected) {
                        deleteCollect(goodsId);
                    } else {
                        addCollect(goodsId);
                    }
                }
                break;
            case R.id.llShare:
                if (FoodUtils.isLogin(true)) {
                    // From Android 6.0 (API 23), storage is a runtime permission, so the share
                    // dialog opens only after the permission is granted. Older versions open it
                    // directly with the same content.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestRuntimePermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                new BasePermissionActivity.PermissionListener() {
                                    @Override
                                    public void onGranted() {
                                        ShareDialog shareDialog = new ShareDialog(GoodsDetailActivity.this);
                                        shareDialog.show();
                                        // The dialog is shown first and its content is set
                                        // afterwards. The share content is a title, a description
                                        // and a registration link that carries the current user
                                        // id.
                                        shareDialog.setShareContent("盒中滋味", "下载盒中滋味，享受新鲜、健康、美味、超值的外卖订餐服务", "http://h5.shop.example/#/user/register?user_id=" + SpUserUtils.getUserId());

                                    }

                                    @Override
                                    public void onDenied(List<String> denidePerssions) {
                                        MyToastUtils.showInfoToast("请开启文件存储权限！！！");
                                    }
                                });
                    } else {
                        ShareDialog shareDialog = new ShareDialog(this);
                        shareDialog.show();
                        shareDialog.setShareContent("盒中滋味", "下载盒中滋味，享受新鲜、健康、美味、超值的外卖订餐服务", "http://h5.shop.example/#/user/register?user_id=" + SpUserUtils.getUserId());
                    }

                }
                break;
        }
    }

    private void initHeadView() {
        // The header is inflated apart from the activity layout, so the @OnClick binding does not
        // reach its add-to-cart button. It gets its own listener with the same login check and the
        // same call.
        headView.findViewById(R.id.llAddShop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FoodUtils.isLogin(true)) {
                    addOrDeleteGood(goodsId, "1");
                }
            }
        });
        tvGoodsName = headView.findViewById(R.id.tvGoodsName);
        tvSales = headView.findViewById(R.id.tvSales);
        tvPrice = headView.findViewById(R.id.tvPrice);
        tvDes = headView.findViewById(R.id.tvDes);
        tvZl = headView.findViewById(R.id.tvZl);
        ivTop = headView.findViewById(R.id.ivTop);
        // Setting the top image's height to the screen width makes it a full-width square.
        CommonUtils.setHeight(ivTop, ScreenUtils.getScreenWidth());
        tvCommNumber = headView.findViewById(R.id.tvCommNumber);
    }

    private void initTopPadd() {
        // Places the title bar, 50 dp tall, directly below the status bar by giving it a top
        // margin equal to the status bar height.
        int statusBarHeight = QMUIStatusBarHelper.getStatusbarHeight(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, QMUIDisplayHelper.dpToPx(50));
        params.setMargins(0, statusBarHeight, 0, 0);
        rlTopTitle.setLayoutParams(params);
    }

    private void getCommList(String goodId) {
        // Requests comment page currentPage for the given product. The header count and the list
        // are updated only from a result that HttpResultHandler.handler accepts.
        FoodRequest.getCommList(goodId, currentPage, new ResultCallBack<ResultBean<CommListBean<CommentBean>>>() {
            @Override
            public void onSuccess(ResultBean<CommListBean<CommentBean>> result) {
                // Both finish calls run whichever gesture started the request, so neither the
                // refresh indicator nor the load-more indicator is left spinning.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (HttpResultHandler.handler(getApplicationContext(), result)) {
                    List<CommentBean> commentBeans = result.getData().getData();
                    // The header count shows the server's total, not the number of rows loaded so
                    // far.
                    tvCommNumber.setText("评价晒单（" + result.getData().getTotal() + "）");
                    if (currentPage == 1) {
                        datas.clear();
                        if (commentBeans != null) {
                            datas.addAll(commentBeans);
                        }
                        adapter.setNewData(datas);
                    } else if (commentBeans == null || commentBeans.size() == 0) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        datas.addAll(commentBeans);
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
                // A failed later page is rolled back the same way as a rejected one, while page 1
                // stays at 1.
                if (currentPage > 1) {
                    currentPage--;
                }
            }
        });
    }

    private void addOrDeleteGood(String pg_id, String add_del) {
        // The loading dialog is handed to the callback's constructor together with the context.
        CommonLoadingDialog loadingDialog = new CommonLoadingDialog(getContext());
        FoodRequest.addOrDeleteGoods(pg_id, add_del, new ResultCallBack<ResultBean<Object>>(getContext(), loadingDialog) {
            @Override
            public void onSuccess(ResultBean<Object> result) {
                // On success it posts AddOrDelShopEvent and UpdateNumberEvent, so EventBus
                // subscribers elsewhere can reload the cart and its count.
                if (HttpResultHandler.handler(getContext(), result, false)) {
                    MyToastUtils.showSuccessToast("成功加入购物篮");
                    //增加或减去购物车事件
                    EventBus.getDefault().post(new AddOrDelShopEvent());
                    //更新购物车数字事件
                    EventBus.getDefault().post(new UpdateNumberEvent());
                } else {
                    // Result code 201 opens the no-address dialog. Any other rejected result shows
                    // the server's message as an error toast.
                    if (result.getCode() == 201) {
                        showNoAddressDialog();
                    } else {
                        MyToastUtils.showErrorToast(result.getMsg());
                    }
                }
            }
        });
    }

    private void showNoAddressDialog() {
        // The first call creates the dialog, shows it and makes it non-cancelable. Later calls
        // show the same instance again only if it is not already showing.
        if (mainNoAddressDialog == null) {
            mainNoAddressDialog = new MainNoAddressDialog(getContext());
            mainNoAddressDialog.show();
            mainNoAddressDialog.setCancelable(false);
        } else if (!mainNoAddressDialog.isShowing()) {
            mainNoAddressDialog.show();
        }
    }

    private void addCollect(String pg_id) {
        CommonLoadingDialog loadingDialog = new CommonLoadingDialog(getContext());
        // On success it posts CollectEvent, switches the icon, colour and label to the collected
        // look, and sets isCollected to true.
        FoodRequest.addCollect(pg_id, new ResultCallBack<ResultBean<Object>>(getContext(), loadingDialog) {
            @Override
            public void onSuccess(ResultBean<Object> result) {
                if (HttpResultHandler.handler(getContext(), result)) {
                    MyToastUtils.showSuccessToast("已收藏成功");
                    //进入更新收藏
                    EventBus.getDefault().post(new CollectEvent());
                    ivCollect.setImageResource(R.mipmap.shop_collect_yes);
                    tvCollect.setTextColor(Color.parseColor("#FF9600"));
                    tvCollect.setText("已收藏");
                    isCollected = true;
                }
            }
        });
    }

    private void deleteCollect(String pg_id) {
        CommonLoadingDialog loadingDialog = new CommonLoadingDialog(getContext());
        // This mirrors addCollect: on success it posts CollectEvent, restores the grey uncollected
        // look and sets isCollected to false.
        FoodRequest.deleteCollect(pg_id, new ResultCallBack<ResultBean<Object>>(getContext(), loadingDialog) {
            @Override
            public void onSuccess(ResultBean<Object> result) {
                if (HttpResultHandler.handler(getContext(), result)) {
                    //进入更新收藏
                    EventBus.getDefault().post(new CollectEvent());
                    MyToastUtils.showSuccessToast("已取消收藏");
                    ivCollect.setImageResource(R.mipmap.shop_collect_no);
                    tvCollect.setTextColor(Color.parseColor("#666666"));
                    tvCollect.setText("收藏");
                    isCollected = false;
                }
            }
        });
    }

    private void getGoodsDetail(String p_id) {
        // Fills the header from the returned product and sets the collect widgets from getKeep. A
        // value of 1 means collected, and any other value means uncollected.
        FoodRequest.getGoodsDetail(p_id, new ResultCallBack<ResultBean<GoodsBean>>() {
            @Override
            public void onSuccess(ResultBean<GoodsBean> result) {
                if (HttpResultHandler.handler(getContext(), result)) {
                    GoodsBean goodsBean = result.getData();
                    if (result.getData().getKeep() == 1) {
                        ivCollect.setImageResource(R.mipmap.shop_collect_yes);
                        tvCollect.setTextColor(Color.parseColor("#FF9600"));
                        tvCollect.setText("已收藏");
                        isCollected = true;
                    } else {
                        ivCollect.setImageResource(R.mipmap.shop_collect_no);
                        tvCollect.setTextColor(Color.parseColor("#666666"));
                        tvCollect.setText("收藏");
                        isCollected = false;
                    }
                    tvGoodsName.setText(goodsBean.getPg_name());
                    tvSales.setText("月售 " + goodsBean.getPg_sales());
                    tvPrice.setText("¥ " + goodsBean.getPp_price());
                    tvDes.setText(goodsBean.getPg_description());
                    tvZl.setText(goodsBean.getPg_text());
                    FoodImageUtils.setGoodsImage(ivTop, FoodImageUtils.imageUrl(goodsBean.getPg_img()));
                }
            }
        });
    }
}
