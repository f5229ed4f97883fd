/*
 * Builds the "mine" tab: an avatar and nickname header plus a grid of entries that open personal
 * pages. init registers on EventBus and either loads the user's profile or shows the logged-out
 * placeholder. Each LoginEvent repeats that same choice, so the header follows login and logout.
 * Each tap passes a fast-click guard and then a login check before a route is opened.
 */
package com.seltarix.tateinbox.ui.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.seltarix.tateinbox.R;
import com.seltarix.tateinbox.base.FoodBaseFragment;
import com.seltarix.tateinbox.entity.LoginResultBean;
import com.seltarix.tateinbox.entity.ResultBean;
import com.seltarix.tateinbox.event.LoginEvent;
import com.seltarix.tateinbox.http.FoodRequest;
import com.seltarix.tateinbox.http.callback.ResultCallBack;
import com.seltarix.tateinbox.http.utils.HttpResultHandler;
import com.seltarix.tateinbox.utils.FoodImageUtils;
import com.seltarix.tateinbox.utils.FoodUtils;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends FoodBaseFragment {
    @BindView(R.id.ivHead)
    QMUIRadiusImageView ivHead;
    @BindView(R.id.tvNickName)
    TextView tvNickName;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void init(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        // isLogin(false) only tests state. The logged-out branch shows the register/login prompt
        // and the default head image.
        if (FoodUtils.isLogin(false)){
            getUserData();
        }else {
            tvNickName.setText("登录/注册");
            // Context.getDrawable(int) needs API 21, which is why this method and the event
            // handler carry RequiresApi(LOLLIPOP).
            ivHead.setImageDrawable(getContext().getDrawable(R.mipmap.mine_head));
        }

    }

    @OnClick({R.id.llPersonal,R.id.cvShdz,R.id.cvMyFriend,R.id.llBalance,R.id.cvFy,
    R.id.llMsg,R.id.llCollect,R.id.cvSet,R.id.ivQr,R.id.cvSq,R.id.cvYqyl,R.id.cvYhq})
    void onClick(View v){
        // A tap judged too fast by FoodUtils skips every entry.
        if (!FoodUtils.isFastClick())
        switch (v.getId()){
            case R.id.llPersonal://个人资料
                // Every entry opens its route only when FoodUtils.isLogin(true) returns true. Each
                // case otherwise differs only in its route, plus the fixed web title and page for
                // the invite entry.
                if (FoodUtils.isLogin(true))
               ARouter.getInstance().build("/food/personal/data").navigation();
             break;
            case R.id.cvShdz://收货地址
                if (FoodUtils.isLogin(true))
                ARouter.getInstance().build("/food/personal/myaddress").navigation();
                break;
            case R.id.cvMyFriend://我的好友
                if (FoodUtils.isLogin(true))
                ARouter.getInstance().build("/food/personal/myfriend").navigation();
                break;
            case R.id.llBalance://我的余额
                if (FoodUtils.isLogin(true))
                ARouter.getInstance().build("/food/personal/mybalance").navigation();
                break;
            case R.id.cvFy://我的分销
                if (FoodUtils.isLogin(true))
                ARouter.getInstance().build("/food/personal/mybalance/fenyong").navigation();
                break;
            case R.id.llMsg://消息中心
                if (FoodUtils.isLogin(true))
                ARouter.getInstance().build("/food/personal/message").navigation();
                break;
            case R.id.llCollect://收藏产品
                if (FoodUtils.isLogin(true))
                ARouter.getInstance().build("/food/personal/mycollect").navigation();
                break;
            case R.id.cvSet://设置中心
                if (FoodUtils.isLogin(true))
                ARouter.getInstance().build("/food/setting").navigation();
                break;
            case R.id.ivQr://邀请二维码
                if (FoodUtils.isLogin(true))
                    ARouter.getInstance().build("/food/personal/qrcode").navigation();
                break;
            case R.id.cvYqyl://邀请有礼
                if (FoodUtils.isLogin(true))
                    ARouter.getInstance().build("/food/web").withString("web_title","邀请有礼").withString("web_url","http://h5.foodapp.example/#/invite").navigation();
                break;
            case R.id.cvYhq://优惠券
                if (FoodUtils.isLogin(true))
                    ARouter.getInstance().build("/food/personal/coupon").navigation();
                break;
            case R.id.cvSq://开店申请
                if (FoodUtils.isLogin(true))
                    ARouter.getInstance().build("/food/personal/apply").navigation();
                break;

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in init, so no login events reach a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    //订阅事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onEvent(LoginEvent event) {
        // Repeats init's choice on each login event, delivered on the main thread so the header
        // views can be set directly.
        if (FoodUtils.isLogin(false))
        getUserData();
        else {
            tvNickName.setText("登录/注册");
            ivHead.setImageDrawable(getContext().getDrawable(R.mipmap.mine_head));
        }
    }

    private void getUserData() {
        FoodRequest.getUserInfo(new ResultCallBack<ResultBean<LoginResultBean>>() {
            @Override
            public void onSuccess(ResultBean<LoginResultBean> result) {
                // A response rejected by HttpResultHandler leaves the header unchanged.
                if (HttpResultHandler.handler(getContext(), result)) {
                    LoginResultBean loginResultBean = result.getData();
                    // An empty avatar path keeps the current head image. A non-empty path is first
                    // turned into a full URL by FoodImageUtils.imageUrl.
                    if (!TextUtils.isEmpty(loginResultBean.getAvatar()))
                    FoodImageUtils.setHeadImage(ivHead, FoodImageUtils.imageUrl(loginResultBean.getAvatar()));
                    // The nickname is always set from the response, even when it is empty.
                    tvNickName.setText(loginResultBean.getNickname());
                }
            }
        });
    }
}
