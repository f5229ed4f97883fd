/*
 * Builds the home tab: a banner carousel, four promotional image tiles, and a card that shows the
 * user's first delivery address and its review state. init registers the fragment on EventBus and
 * calls getBanners, which sizes the carousel, wires pull-to-refresh and starts both network loads:
 * getBannerList and getFirstAddress. Each pull-to-refresh, address add/update event and login
 * event re-runs getFirstAddress. The refresh listener also re-runs getBannerList, and only its
 * callbacks end the refresh animation. getFirstAddress records the address state in addressType,
 * which onClick later reads to decide whether tapping the address card opens the add-address
 * screen.
 */
package com.seltarix.tateinbox.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.seltarix.tateinbox.R;
import com.seltarix.tateinbox.base.FoodBaseFragment;
import com.seltarix.tateinbox.entity.AddressBean;
import com.seltarix.tateinbox.entity.BannerBean;
import com.seltarix.tateinbox.entity.BannerResultBean;
import com.seltarix.tateinbox.entity.FirstAddressBean;
import com.seltarix.tateinbox.entity.ResultBean;
import com.seltarix.tateinbox.event.AddOrUpdateAddressEvent;
import com.seltarix.tateinbox.event.LoginEvent;
import com.seltarix.tateinbox.event.MainTabEvent;
import com.seltarix.tateinbox.http.FoodRequest;
import com.seltarix.tateinbox.http.callback.ResultCallBack;
import com.seltarix.tateinbox.http.utils.HttpResultHandler;
import com.seltarix.tateinbox.utils.BannerImageLoader;
import com.seltarix.tateinbox.utils.FoodImageUtils;
import com.seltarix.tateinbox.utils.FoodUtils;
import com.seltarix.tateinbox.view.dialog.AddressNoPassDialog;
import com.seltarix.tateinbox.view.dialog.MainNoAddressDialog;
import com.me.commlib.utils.CommonUtils;
import com.me.commlib.utils.ScreenUtils;
import com.me.commlib.view.refresh.SmartRefreshLayout;
import com.me.commlib.view.refresh.api.RefreshFooter;
import com.me.commlib.view.refresh.api.RefreshHeader;
import com.me.commlib.view.refresh.api.RefreshLayout;
import com.me.commlib.view.refresh.constant.RefreshState;
import com.me.commlib.view.refresh.listener.OnMultiPurposeListener;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends FoodBaseFragment {
    @BindView(R.id.banner_view)
    Banner bannerView;
    @BindView(R.id.btnMr)
    QMUIRoundButton btnMr;
    @BindView(R.id.btnShenhe)
    QMUIRoundButton btnShenhe;
    @BindView(R.id.tvCompanyName)
    TextView tvCompanyName;
    @BindView(R.id.tvAddress)
    TextView tvAddress;

    @BindView(R.id.ivGg)
    QMUIRadiusImageView ivGg;
    @BindView(R.id.ivLjyd)
    QMUIRadiusImageView ivLjyd;
    @BindView(R.id.ivTcyd)
    QMUIRadiusImageView ivTcyd;
    @BindView(R.id.ivYqyl)
    QMUIRadiusImageView ivYqyl;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.ivArrow)
    ImageView ivArrow;

    /**
     * Address card state set by getFirstAddress: 0 means the server sent type "1" or "2", 1 means
     * under review, 2 means approved, 3 means not passed. It starts at 0 and is not reset on
     * logout.
     */
    private int addressType;
    private AddressNoPassDialog addressNoPassDialog;
    private MainNoAddressDialog mainNoAddressDialog;
    /**
     * Kept after getBannerList so onClick can route a tap on the ad tile. It stays null until the
     * first banner response arrives.
     */
    private BannerBean ad;
    private BannerBean Booknow;
    private BannerBean reservation;
    private BannerBean friends;

    /**
     * Replaced wholesale by each banner response. The carousel click listener reads this field at
     * click time, so a position always indexes the latest list.
     */
    List<BannerBean> bannerImages = new ArrayList<>();


    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy, so the two onEvent subscribers receive
        // events for the whole life of the fragment.
        EventBus.getDefault().register(this);
        getBanners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void getBanners() {
        // Keeps a 375:240 aspect ratio using integer math, e.g. a 1080 px wide screen gives 1080 *
        // 240 / 375 = 691 px high.
        CommonUtils.setHeight(bannerView, ScreenUtils.getScreenWidth() * 240 / 375);
        bannerView.setBannerStyle(1);
        // Banners are requested before the refresh listener is attached, and the address is
        // requested last, so both loads start on first show without a user pull.
        getBannerList();
        // Only pull-down refresh is used. onLoadMore is therefore never expected to fire and is
        // left empty.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnMultiPurposeListener() {
            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {

            }

            @Override
            public void onHeaderReleased(RefreshHeader header, int headerHeight, int maxDragHeight) {

            }

            @Override
            public void onHeaderStartAnimator(RefreshHeader header, int headerHeight, int maxDragHeight) {

            }

            @Override
            public void onHeaderFinish(RefreshHeader header, boolean success) {

            }

            @Override
            public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) {

            }

            @Override
            public void onFooterReleased(RefreshFooter footer, int footerHeight, int maxDragHeight) {

            }

            @Override
            public void onFooterStartAnimator(RefreshFooter footer, int footerHeight, int maxDragHeight) {

            }

            @Override
            public void onFooterFinish(RefreshFooter footer, boolean success) {

            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Both reloads run together. Only getBannerList calls finishRefresh, so the
                // spinner stops when the banner request ends, whether or not the address request
                // has returned.
                getFirstAddress();
                getBannerList();
            }

            @Override
            public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

            }
        });
        getFirstAddress();
    }

    @OnClick({R.id.rlAddress, R.id.ivGg, R.id.ivLjyd, R.id.ivTcyd, R.id.ivYqyl})
    void onClick(View v) {
        // A tap counted as too fast by FoodUtils skips the whole switch, so no route is opened.
        if (!FoodUtils.isFastClick())
            switch (v.getId()) {
                case R.id.rlAddress:
                    // Only states 0 and 3 open the add-address screen. In states 1 (under review)
                    // and 2 (approved) the tap does nothing, and the arrow hint is hidden in those
                    // states to match.
                    if (FoodUtils.isLogin(true))
                        if (addressType == 0) {
                            ARouter.getInstance().build("/food/personal/address/add_address").navigation();
                        } else if (addressType == 3) {
                            ARouter.getInstance().build("/food/personal/address/add_address").navigation();
                        }
                    break;
                case R.id.ivGg:
                    //广告跳转
                    if (ad != null) {
                        String b_type = ad.getB_type();
                        if ("1".equals(b_type)) {
                            ARouter.getInstance().build("/food/web").withString("web_title", ad.getB_title()).withString("web_url", ad.getB_href()).navigation();
                        } else if ("2".equals(b_type)) {
                            ARouter.getInstance().build("/food/web").withString("web_title", "详情").withString("web_url", ad.getB_conter()).navigation();
                        } else if ("3".equals(b_type)) {
                            ARouter.getInstance().build("/food/goodsdetail").withString("goods_id", ad.getB_pgid()).navigation();
                        }
                    }

                    break;
                case R.id.ivLjyd:
                    // Posts a MainTabEvent carrying 1 instead of routing, leaving the tab switch
                    // to whichever subscriber handles that event.
                    EventBus.getDefault().post(new MainTabEvent(1));
                    break;
                case R.id.ivTcyd://团餐预定
                    // These two tiles open fixed web pages regardless of what the banner response
                    // sent for them.
                    ARouter.getInstance().build("/food/web").withString("web_title","团餐预定").withString("web_url","http://h5.foodapp.example/#/meal").navigation();
                    break;
                case R.id.ivYqyl://邀请有礼
                    ARouter.getInstance().build("/food/web").withString("web_title","邀请有礼").withString("web_url","http://h5.foodapp.example/#/invite").navigation();
                    break;
            }
    }

    //订阅事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AddOrUpdateAddressEvent event) {
        // Delivered on the main thread, so the address card can be redrawn directly after an
        // address is added or changed.
        getFirstAddress();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent event) {
        // A login change re-reads the address. After logout, the logged-out branch resets the card
        // text.
        getFirstAddress();
    }

    public void getFirstAddress() {
        // Passes false, so this check only tests login state. The click path passes true instead.
        if (FoodUtils.isLogin(false)) {
            FoodRequest.getFirstAddress(new ResultCallBack<ResultBean<FirstAddressBean>>() {
                @Override
                public void onSuccess(ResultBean<FirstAddressBean> result) {
                    // Only a result accepted by HttpResultHandler updates the card. Otherwise the
                    // card keeps what it showed before.
                    if (HttpResultHandler.handler(getContext(), result, false)) {
                        FirstAddressBean firstAddressBean = result.getData();
                        // Type "1" or "2" sets state 0 with the arrow shown. Type "2" also hides
                        // the review badge, while type "1" leaves that badge as it was. Only type
                        // "0" reads the nested address.
                        String address_type = firstAddressBean.getType();
                        if ("2".equals(address_type)) {
                            btnMr.setVisibility(View.GONE);
                            btnShenhe.setVisibility(View.GONE);
                            ivArrow.setVisibility(View.VISIBLE);
                            addressType = 0;
                        } else if ("1".equals(address_type)) {
                            btnMr.setVisibility(View.GONE);
                            ivArrow.setVisibility(View.VISIBLE);
                            addressType = 0;
                        } else if ("0".equals(address_type)) {
                            // For type "0", r_review selects the state: "0" under review, "1"
                            // approved, "2" not passed. Any other value leaves both the views and
                            // addressType unchanged.
                            String status = firstAddressBean.getData().getR_review();
                            String r_type = firstAddressBean.getData().getR_type();
                            AddressBean dataEntity = firstAddressBean.getData();
                            if ("0".equals(status)) {//审核中
                                btnMr.setVisibility(View.GONE);
                                ivArrow.setVisibility(View.GONE);
                                addressType = 1;
                                btnShenhe.setVisibility(View.VISIBLE);
                                tvCompanyName.setText(dataEntity.getR_company());
                                // Card text puts district, street and address together on one
                                // line, then the name and phone separated by a space on the next
                                // line.
                                tvAddress.setText(dataEntity.getR_district() + dataEntity.getR_street() + dataEntity.getR_addesss() + "\n"
                                        + dataEntity.getR_name() + " " + dataEntity.getR_phone());
                            } else if ("1".equals(status)) {//r_type=1 为默认 =0 不默认
                                addressType = 2;
                                ivArrow.setVisibility(View.GONE);
                                btnShenhe.setVisibility(View.GONE);
                                tvCompanyName.setText(dataEntity.getR_company());
                                tvAddress.setText(dataEntity.getR_district() + dataEntity.getR_street() + dataEntity.getR_addesss() + "\n"
                                        + dataEntity.getR_name() + " " + dataEntity.getR_phone());
                                // The default badge appears only when r_type is "1".
                                if ("1".equals(r_type)) {
                                    btnMr.setVisibility(View.VISIBLE);
                                } else {
                                    btnMr.setVisibility(View.GONE);
                                }
                            } else if ("2".equals(status)) {
                                btnMr.setVisibility(View.GONE);
                                btnShenhe.setVisibility(View.GONE);
                                ivArrow.setVisibility(View.VISIBLE);//审核不通过
                                // State 3 sends a later tap on the card back to the add-address
                                // screen, like state 0. The company and address text are not
                                // refreshed in this branch.
                                addressType = 3;
                            }
                        }
                    }
                }
            });
        } else {
            // Logged-out view: badges hidden, arrow shown, prompt texts shown. addressType keeps
            // its last value.
            btnMr.setVisibility(View.GONE);
            btnShenhe.setVisibility(View.GONE);
            tvCompanyName.setText("点击填写公司名称");
            tvAddress.setText("为了不影响您订餐，请先填写送餐地址");
            ivArrow.setVisibility(View.VISIBLE);
        }
    }

    private void getBannerList() {
        FoodRequest.getBanner(new ResultCallBack<ResultBean<BannerResultBean>>() {
            @Override
            public void onSuccess(ResultBean<BannerResultBean> result) {
                // Called before the result is checked, so a rejected response also ends the
                // pull-to-refresh animation.
                refreshLayout.finishRefresh();
                if (HttpResultHandler.handler(getContext(), result)) {
                    BannerResultBean bannerResultBean = result.getData();
                    if (bannerResultBean != null) {
                        //首页轮播
                        bannerImages = bannerResultBean.getCarousel();
                        // Rebuilds the carousel on every response with a 3000 ms slide delay, then
                        // starts it and its autoplay.
                        bannerView.setImageLoader(new BannerImageLoader()).setImages(bannerImages).setDelayTime(3000)
                                .setOnBannerListener(new OnBannerListener() {
                                    @Override
                                    public void OnBannerClick(int position) {
                                //广告跳转
                                    String b_type = bannerImages.get(position).getB_type();
                                // Carousel slides use the same b_type routing as the ad tile,
                                // looked up by position in bannerImages.
                                if ("1".equals(b_type)) {
                                ARouter.getInstance().build("/food/web").withString("web_title", bannerImages.get(position).getB_title()).withString("web_url", bannerImages.get(position).getB_href()).navigation();
                                } else if ("2".equals(b_type)) {
                                ARouter.getInstance().build("/food/web").withString("web_title", "详情").withString("web_url", bannerImages.get(position).getB_conter()).navigation();
                                } else if ("3".equals(b_type)) {
                                ARouter.getInstance().build("/food/goodsdetail").withString("goods_id", bannerImages.get(position).getB_pgid()).navigation();
                                }
                                    }
                                }).start().startAutoPlay();

                        // The ad tile is the only tile whose object is reused later, by onClick.
                        // The other three objects are stored, but only their images are used.
                        ad = bannerResultBean.getAd();
                        if (ad != null) {
                            // Image paths arrive relative and are prefixed with the server's host.
                            // The ad image is loaded without the empty check the other three use.
                            FoodImageUtils.setGoodsImage(ivGg, FoodImageUtils.imageUrl(ad.getB_img()));
                        }
                        // Each of these three tiles gets an image only when its object and b_img
                        // are present. Otherwise the tile keeps its previous or layout image.
                        Booknow = bannerResultBean.getBooknow();
                        if (Booknow != null && !TextUtils.isEmpty(Booknow.getB_img())) {

                            FoodImageUtils.setGoodsImage(ivLjyd, FoodImageUtils.imageUrl(Booknow.getB_img()));
                        }
                        reservation = bannerResultBean.getReservation();
                        if (reservation != null && !TextUtils.isEmpty(reservation.getB_img())) {
                            FoodImageUtils.setGoodsImage(ivTcyd, FoodImageUtils.imageUrl(reservation.getB_img()));
                        }
                        friends = bannerResultBean.getFriends();
                        if (friends != null && !TextUtils.isEmpty(friends.getB_img())) {
                            FoodImageUtils.setGoodsImage(ivYqyl, FoodImageUtils.imageUrl(friends.getB_img()));
                        }

                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                // Ends the refresh animation on network failure as well, after the base callback
                // handles the error.
                refreshLayout.finishRefresh();
            }
        });
    }
}
