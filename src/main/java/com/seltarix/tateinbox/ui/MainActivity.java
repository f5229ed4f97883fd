/*
 * Hosts the five-tab main screen: home, food ordering, basket, orders and mine, each backed by one
 * fragment built in init and handed to EasyNavigationBar. On start it checks the user's first
 * address, loads the basket badge count and, on a fresh launch, follows any push payload in the
 * intent; later intents do the same and may also switch tab. EventBus events switch tabs, refresh
 * the badge or reload a list, and they arrive only between registration in init and unregistration
 * in onDestroy. selectPosition, set by tab clicks, tells the basket-change handler which fragment
 * to reload.
 */
package com.seltarix.tateinbox.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.seltarix.tateinbox.R;
import com.seltarix.tateinbox.base.FoodBaseActivity;
import com.seltarix.tateinbox.entity.FirstAddressBean;
import com.seltarix.tateinbox.entity.JpushExtraBean;
import com.seltarix.tateinbox.entity.NumBean;
import com.seltarix.tateinbox.entity.ResultBean;
import com.seltarix.tateinbox.event.AddOrDelShopEvent;
import com.seltarix.tateinbox.event.MainTabEvent;
import com.seltarix.tateinbox.event.UpdateNumberEvent;
import com.seltarix.tateinbox.http.FoodRequest;
import com.seltarix.tateinbox.http.callback.ResultCallBack;
import com.seltarix.tateinbox.http.utils.HttpResultHandler;
import com.seltarix.tateinbox.ui.fragment.HomeFragment;
import com.seltarix.tateinbox.ui.fragment.MineFragment;
import com.seltarix.tateinbox.ui.fragment.OrderFoodFragment;
import com.seltarix.tateinbox.ui.fragment.OrderFragment;
import com.seltarix.tateinbox.ui.fragment.ShopFragment;
import com.seltarix.tateinbox.utils.FoodUtils;
import com.seltarix.tateinbox.view.dialog.AddressDialog;
import com.seltarix.tateinbox.view.dialog.AddressNoPassDialog;
import com.seltarix.tateinbox.view.dialog.MainNoAddressDialog;
import com.me.commlib.utils.MyToastUtils;
import com.me.commlib.utils.Utils;
import com.next.easynavigation.constant.Anim;
import com.next.easynavigation.view.EasyNavigationBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/food/main")
public class MainActivity extends FoodBaseActivity {

    /**
     * Intent extra read by onNewIntent that names the tab index to select; if it is missing the
     * value is 0, the home tab.
     */
    public static final String MAIN_TAB_POSITION = "main_tab_position";
    @BindView(R.id.navigationBar)
    EasyNavigationBar navigationBar;
    /**
     * Time of the last Back press that showed the exit hint; it starts at 0, so the first press
     * always shows the hint.
     */
    private long currentTimeMillis = 0;
    /**
     * tabText, normalIcon and selectIcon are parallel arrays in tab order and must match the
     * fragment list entry for entry.
     */
    private String[] tabText = {"首页", "订餐", "购物篮", "订单", "我的"};
    private int[] normalIcon = {R.mipmap.main_home_normal, R.mipmap.main_order_food_normal, R.mipmap.main_shop_normal, R.mipmap.main_order_normal, R.mipmap.main_mine_normal};
    private int[] selectIcon = {R.mipmap.main_home_checked, R.mipmap.main_order_food_checked, R.mipmap.main_shop_checked, R.mipmap.main_order_checked, R.mipmap.main_mine_checked};
    private HomeFragment homeFragment;
    private OrderFoodFragment orderFoodFragment;
    private ShopFragment shopFragment;
    private OrderFragment orderFragment;
    private MineFragment mineFragment;
    /**
     * Set only in the tab click listener below and read by the AddOrDelShopEvent handler.
     */
    private int selectPosition = 0;
    /**
     * Both dialogs are created on first need and then reused, so repeated calls never stack a
     * second copy.
     */
    private AddressNoPassDialog addressNoPassDialog;
    private MainNoAddressDialog mainNoAddressDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Paired with unregister in onDestroy; the @Subscribe methods below receive events only
        // between the two calls.
        EventBus.getDefault().register(this);
        // Sends a request only when logged in; its result may open an address dialog.
        getFirstAddress();

        List<Fragment> mFragments = new ArrayList<>();
        homeFragment = new HomeFragment();
        orderFoodFragment = new OrderFoodFragment();
        shopFragment = new ShopFragment();
        orderFragment = new OrderFragment();
        mineFragment = new MineFragment();

        // The order of the adds fixes the tab indices used elsewhere: 1 is food ordering, 2 is the
        // basket and its badge, 3 is orders.
        mFragments.add(homeFragment);
        mFragments.add(orderFoodFragment);
        mFragments.add(shopFragment);
        mFragments.add(orderFragment);
        mFragments.add(mineFragment);

        navigationBar.titleItems(tabText)
                .normalIconItems(normalIcon)
                .selectIconItems(selectIcon)
                .normalTextColor(Color.parseColor("#999999"))
                .selectTextColor(Color.parseColor("#ff0000"))
                .fragmentList(mFragments)
                .fragmentManager(getSupportFragmentManager())
                .onTabClickListener(new EasyNavigationBar.OnTabClickListener() {
                    @Override
                    public boolean onTabClickEvent(View view, int position) {
                        // Returning true stops the switch: the basket and orders tabs stop when
                        // FoodUtils.isLogin(true) is false and the current tab stays, while food
                        // ordering reloads its goods and address and then switches.
                        if (position == 1) {
                            orderFoodFragment.getGoodsList();
                            orderFoodFragment.getFirstAddress();
                        } else if (position == 2) {
                            if (!FoodUtils.isLogin(true)) {
                                return true;
                            }
                            shopFragment.getShopList();
                        } else if (position == 3) {
                            if (!FoodUtils.isLogin(true)) {
                                return true;
                            }
                        }
                        // Recorded once the switch goes ahead, so a refused click leaves the tab
                        // in view.
                        selectPosition = position;
                        return false;
                    }
                })
                .anim(Anim.ZoomIn)
                .build();
        // Called without a login check, unlike the same call in onNewIntent.
        getShopListNumber();
        // A push opened while the app was not running arrives here rather than in onNewIntent;
        // a recreated screen (saved state) has handled it already.
        if (savedInstanceState == null)
            handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The push payload is handled first; then the tab from MAIN_TAB_POSITION is selected.
        handleIntent(intent);
        super.onNewIntent(intent);
        int position = intent.getIntExtra(MAIN_TAB_POSITION, 0);
        navigationBar.selectTab(position);
        // For a logged-out user the basket badge is set to 0 and no request is made.
        if (FoodUtils.isLogin(false)) {
            getShopListNumber();
        } else {
            navigationBar.setMsgPointCount(2, 0);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // Two presses within 2000 ms exit the app; for example, presses at 0 and 1500 ms quit,
            // while presses at 0 and 2500 ms only show the hint again and restart the window.
            if (System.currentTimeMillis() - currentTimeMillis > 2 * 1000) {
                currentTimeMillis = System.currentTimeMillis();
                MyToastUtils.showShortToast(getContext(), "再按一次退出程序！");
            } else {
                // Every activity is closed before the process ends.
                Utils.finishAllActivity();
                System.exit(0);
            }
            // Back is consumed in both branches, so this screen never finishes through the default
            // Back handling.
            return true;
        }
        // Other keys return false without calling super.
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MainTabEvent event) {
        navigationBar.selectTab(event.position);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateNumberEvent event) {
        getShopListNumber();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AddOrDelShopEvent event) {
        // Only the food ordering and basket tabs reload at once; the other tabs are refreshed when
        // they are next clicked, since clicks on 1 and 2 reload their data.
        if (selectPosition == 1) {
            orderFoodFragment.getGoodsList();
        } else if (selectPosition == 2) {
            shopFragment.getShopList();
        }
    }

    /**
     * 获取购物篮数量
     */
    private void getShopListNumber() {
        FoodRequest.getShopListNumber(new ResultCallBack<ResultBean<NumBean>>() {

            @Override
            public void onSuccess(ResultBean<NumBean> numBeanResultBean) {
                // false is passed as the third argument to HttpResultHandler; when the response is
                // accepted, the count goes on tab index 2, the basket.
                if (HttpResultHandler.handler(getApplicationContext(), numBeanResultBean, false)) {
                    NumBean data = numBeanResultBean.getData();
                    navigationBar.setMsgPointCount(2, data.getNum());
                }
            }
        });
    }

    private void showAddressNoPassDialog() {
        // The first call builds and shows the dialog; later calls show it again only if it is
        // hidden.
        if (addressNoPassDialog == null) {
            addressNoPassDialog = new AddressNoPassDialog(getContext());
            addressNoPassDialog.show();
        } else {
            if (!addressNoPassDialog.isShowing()) {
                addressNoPassDialog.show();
            }
        }
    }

    public void showNoAddressDialog() {
        if (mainNoAddressDialog == null) {
            mainNoAddressDialog = new MainNoAddressDialog(getContext());
            mainNoAddressDialog.show();
            // Made non-cancelable after its first show, so Back or a tap outside cannot close it,
            // and the reused instance keeps this setting.
            mainNoAddressDialog.setCancelable(false);
        } else {
            if (!mainNoAddressDialog.isShowing()) {
                mainNoAddressDialog.show();
            }
        }

    }

    private void handleIntent(Intent intent) {
        // Nothing happens for logged-out users, so a push they tap is not followed.
        if (FoodUtils.isLogin(false) && intent != null) {
            JpushExtraBean jpusExtra = intent.getParcelableExtra("jpus_extra");
            if (jpusExtra != null) {
                String type = jpusExtra.getType();
                // Type "2" opens the order detail with the payload id; any other type, null
                // included, opens the message list.
                if ("2".equals(type)) {
                    ARouter.getInstance().build("/food/order/detail")
                            .withString("order_id", jpusExtra.getId())
                            .navigation();
                } else {
                    ARouter.getInstance().build("/food/personal/message").navigation();
                }
            }
        }
    }

    private void getFirstAddress() {
        if (FoodUtils.isLogin(false)) {
            FoodRequest.getFirstAddress(new ResultCallBack<ResultBean<FirstAddressBean>>() {
                @Override
                public void onSuccess(ResultBean<FirstAddressBean> firstAddressBeanResultBean) {
                    if (HttpResultHandler.handler(getContext(), firstAddressBeanResultBean, false)) {
                        FirstAddressBean firstAddressBeanData = firstAddressBeanResultBean.getData();
                        String firstAddressType = firstAddressBeanData.getType();
                        // Only type "1" opens a dialog here, filled with the returned address; "2"
                        // and "0" do nothing. The review check below runs whatever the type is.
                        if ("2".equals(firstAddressType)) {
                        } else if ("1".equals(firstAddressType)) {
                            // Uses MainActivity.this because the code sits inside the anonymous
                            // callback.
                            AddressDialog addressDialog = new AddressDialog(MainActivity.this);
                            addressDialog.setAddressBean(firstAddressBeanData.getData());
                            addressDialog.show();
                        } else if ("0".equals(firstAddressType)) {
                        }

                        // 地址审核状态为 "2" 时显示未通过弹窗
                        if (firstAddressBeanData.getData() != null && "2".equals(firstAddressBeanData.getData().getR_review())) {
                            showAddressNoPassDialog();
                        }

                    }
                }
            });
        }
    }
}
