/*
 * Wraps each server endpoint the app uses in a static method. Each method builds a Retrofit call
 * from the FoodService interface through ApiFactory and hands it, with the caller's callback, to
 * HttpManager, so results come back only through that callback. Most methods first put every form
 * value into a LinkedHashMap and pass getSign of that map as the last call argument. getSign adds
 * an api_secret entry, sorts the entries by key with sortMapByKey and MapKeyComparator, joins the
 * values alone and runs the text through Md5Utils.md5Decode. The SMS code, reason list, product
 * list, banner, area list and image upload methods build no map and pass no sign.
 */
package com.seltarix.tateinbox.http;

import com.seltarix.tateinbox.entity.AdBean;
import com.seltarix.tateinbox.entity.AddressBean;
import com.seltarix.tateinbox.entity.AreaBean;
import com.seltarix.tateinbox.entity.BalanceBean;
import com.seltarix.tateinbox.entity.BankBean;
import com.seltarix.tateinbox.entity.BannerResultBean;
import com.seltarix.tateinbox.entity.CommListBean;
import com.seltarix.tateinbox.entity.CommentBean;
import com.seltarix.tateinbox.entity.CompanyBean;
import com.seltarix.tateinbox.entity.CouponBean;
import com.seltarix.tateinbox.entity.FirstAddressBean;
import com.seltarix.tateinbox.entity.FriendBean;
import com.seltarix.tateinbox.entity.GoodsBean;
import com.seltarix.tateinbox.entity.GoodsTypeBean;
import com.seltarix.tateinbox.entity.LoginResultBean;
import com.seltarix.tateinbox.entity.MessageBean;
import com.seltarix.tateinbox.entity.NumBean;
import com.seltarix.tateinbox.entity.OrderBean;
import com.seltarix.tateinbox.entity.OrderJBean;
import com.seltarix.tateinbox.entity.OrderResultBean;
import com.seltarix.tateinbox.entity.ProductBean;
import com.seltarix.tateinbox.entity.QrCodeBean;
import com.seltarix.tateinbox.entity.ReasonBean;
import com.seltarix.tateinbox.entity.ResultBean;
import com.seltarix.tateinbox.entity.SettingBean;
import com.seltarix.tateinbox.entity.WxBean;
import com.seltarix.tateinbox.http.service.FoodService;
import com.seltarix.tateinbox.utils.SpUserUtils;
import com.me.commlib.http.ApiFactory;
import com.me.commlib.http.BaseResultCallBack;
import com.me.commlib.http.HttpManager;
import com.me.commlib.utils.Md5Utils;

import java.io.File;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;

/**
 * Holds no fields, so every method works only from its arguments and from the user id read from
 * SpUserUtils at call time. Any method can be called from anywhere, in any order, as long as a
 * user id has been stored for the methods that read one.
 */
public class FoodRequest {
    //手机号登录
    public static void toLogin(String phone, String mobile_code,
                               BaseResultCallBack<ResultBean<LoginResultBean>> baseResultCallBack) {
        // The keys decide the order in which values are signed, and the values are what gets
        // signed. With api_secret added, the sorted keys are api_secret, mobile_code, phone,
        // superior_invite. The signed text is therefore the secret, then the code, then the phone,
        // then nothing for the empty invite.
        LinkedHashMap<String, String> LoginStringMap = new LinkedHashMap<>();
        LoginStringMap.put("phone", phone);
        LoginStringMap.put("mobile_code", mobile_code);
        // The invite is an empty string both here and in the call's third argument, so it adds no
        // characters to the signed text.
        LoginStringMap.put("superior_invite", "");
        // getSign is the last argument, so Java evaluates it after the other arguments. As a side
        // effect it adds api_secret to LoginStringMap.
        Call<ResultBean<LoginResultBean>> login = ApiFactory.getApiService(FoodService.class).toLogin(phone, mobile_code, "", getSign(LoginStringMap));
        // execute receives the unsent call and the callback, and this method then returns. The
        // login result reaches the caller only through baseResultCallBack.
        HttpManager.getInstance().execute(login, baseResultCallBack);
    }


    //修改用户资料
    public static void updateUserInfo(String avatar,
                                      String name,
                                      String nickname,
                                      String gender,
                                      String birthday,
                                      BaseResultCallBack<ResultBean<Object>> baseResultCallBack) {

        // The id is read from SpUserUtils at call time, so profile edits go to whichever user id
        // is stored at that moment. It is sent as the first call argument and signed under key id.
        String user_id = SpUserUtils.getUserId();

        // A null argument stays a null value in the map. StringBuffer.append of a null String
        // writes the four letters null, so the sign is computed over that text while the call
        // receives the null itself.
        LinkedHashMap<String, String> UpdateUserInfoStringMap = new LinkedHashMap<>();
        UpdateUserInfoStringMap.put("id", user_id);
        UpdateUserInfoStringMap.put("avatar", avatar);
        UpdateUserInfoStringMap.put("name", name);
        UpdateUserInfoStringMap.put("nickname", nickname);
        UpdateUserInfoStringMap.put("gender", gender);
        UpdateUserInfoStringMap.put("birthday", birthday);
        // The six map entries and the six leading call arguments carry the same values in the same
        // order. The sign stays in step with what is sent only while both lists are edited
        // together.
        Call<ResultBean<Object>> userInfo = ApiFactory.getApiService(FoodService.class).updateUserInfo(user_id, avatar, name, nickname, gender, birthday, getSign(UpdateUserInfoStringMap));
        HttpManager.getInstance().execute(userInfo, baseResultCallBack);
    }

    //获取用户资料
    public static void getUserInfo(BaseResultCallBack<ResultBean<LoginResultBean>> baseResultCallBack) {
        String user_id = SpUserUtils.getUserId();
        // Only the id and api_secret are signed, sorted as api_secret, id.
        LinkedHashMap<String, String> GetUserInfoStringMap = new LinkedHashMap<>();
        GetUserInfoStringMap.put("id", user_id);
        Call<ResultBean<LoginResultBean>> userInfo = ApiFactory.getApiService(FoodService.class).getUserInfo(user_id, getSign(GetUserInfoStringMap));
        HttpManager.getInstance().execute(userInfo, baseResultCallBack);
    }

    //获取验证码
    public static void sendSmsCode(String phone, String type,
                                   BaseResultCallBack<ResultBean<Object>> baseResultCallBack) {
        // No map is built and no sign is computed here. The third argument is a fixed "1" passed
        // through unchanged.
        Call<ResultBean<Object>> smsCode = ApiFactory.getApiService(FoodService.class).sendSmsCode(phone, type, "1");
        HttpManager.getInstance().execute(smsCode, baseResultCallBack);
    }


    //类目
    public static void getListType(BaseResultCallBack<ResultBean<List<GoodsTypeBean>>> baseResultCallBack) {
        // The map starts empty, so the sign covers only the api_secret value that getSign adds.
        LinkedHashMap<String, String> TypeStringMap = new LinkedHashMap<>();
        Call<ResultBean<List<GoodsTypeBean>>> type = ApiFactory.getApiService(FoodService.class).getListType(getSign(TypeStringMap));
        HttpManager.getInstance().execute(type, baseResultCallBack);
    }

    //商品列表
    public static void getGoodsList(String id,
                                    BaseResultCallBack<ResultBean<List<GoodsBean>>> baseResultCallBack) {
        String user_id = SpUserUtils.getUserId();
        // Sorted for signing as api_secret, id, user_id. The category id signed under id is the
        // same string the call receives second.
        LinkedHashMap<String, String> GoodsListStringMap = new LinkedHashMap<>();
        GoodsListStringMap.put("user_id", user_id);
        GoodsListStringMap.put("id", id);
        Call<ResultBean<List<GoodsBean>>> goodsList = ApiFactory.getApiService(FoodService.class).getGoodsList(user_id, id, getSign(GoodsListStringMap));
        HttpManager.getInstance().execute(goodsList, baseResultCallBack);
    }


    //商品详情
    public static void getGoodsDetail(String pg_id,
                                      BaseResultCallBack<ResultBean<GoodsBean>> baseResultCallBack) {
        String user_id = SpUserUtils.getUserId();
        // Sorted as api_secret, pg_id, user_id, so the secret comes first, then the goods id, then
        // the user id.
        LinkedHashMap<String, String> GoodDetailStringMap = new LinkedHashMap<>();
        GoodDetailStringMap.put("user_id", user_id);
        GoodDetailStringMap.put("pg_id", pg_id);
        Call<ResultBean<GoodsBean>> goodsDetail = ApiFactory.getApiService(FoodService.class).getGoodsDetail(user_id, pg_id, getSign(GoodDetailStringMap));
        HttpManager.getInstance().execute(goodsDetail, baseResultCallBack);
    }

    //商品评论
    public static void getCommList(String pg_id, Integer page,
                                   BaseResultCallBack<ResultBean<CommListBean<CommentBean>>> baseResultCallBack) {
        // No user id is read here, so the comment list depends only on the goods id and page.
        LinkedHashMap<String, String> CommentListStringMap = new LinkedHashMap<>();
        CommentListStringMap.put("pg_id", pg_id);
        // page + "" turns the Integer into text for signing, while the call receives the Integer
        // itself. A null page gives the text null in the sign.
        CommentListStringMap.put("page", page + "");
        Call<ResultBean<CommListBean<CommentBean>>> commentList = ApiFactory.getApiService(FoodService.class).getCommentList(pg_id, page, getSign(CommentListStringMap));
        HttpManager.getInstance().execute(commentList, baseResultCallBack);
    }

    //获取商品购物车列表
    public static void getShopList(BaseResultCallBack<ResultBean<List<GoodsBean>>> baseResultCallBack) {
        String user_id = SpUserUtils.getUserId();
        // Only the user id is signed here. Cart list, cart count and cart clearing all build the
        // same one-entry map and so compute the same sign for the same user.
        LinkedHashMap<String, String> GoodShopStringMap = new LinkedHashMap<>();
        GoodShopStringMap.put("user_id", user_id);
        Call<ResultBean<List<GoodsBean>>> shopList = ApiFactory.getApiService(FoodService.class).getShopList(user_id, getSign(GoodShopStringMap));
        HttpManager.getInstance().execute(shopList, baseResultCallBack);
    }

    //获取购物车数量
    public static void getShopListNumber(BaseResultCallBack<ResultBean<NumBean>> baseResultCallBack) {
        String user_id = SpUserUtils.getUserId();
        LinkedHashMap<String, String> NumberStringMap = new LinkedHashMap<>();
        NumberStringMap.put("user_id", user_id);
        Call<ResultBean<NumBean>> shopListNumber = ApiFactory.getApiService(FoodService.class).getShopListNumber(user_id, getSign(NumberStringMap));
        HttpManager.getInstance().execute(shopListNumber, baseResultCallBack);
    }

    //清空购物车
    public static void clearShopList(BaseResultCallBack<ResultBean<Object>> baseResultCallBack) {
        String user_id = SpUserUtils.getUserId();
        LinkedHashMap<String, String> ClearStringMap = new LinkedHashMap<>();
        ClearStringMap.put("user_id", user_id);
        // Clearing is keyed by user id alone, so it empties whatever cart the stored id points to.
        Call<ResultBean<Object>> call = ApiFactory.getApiService(FoodService.class).clearShop(user_id, getSign(ClearStringMap));
        HttpManager.getInstance().execute(call, baseResultCallBack);
    }


    //加入购物车，从购物车删除
    public static void addOrDeleteGoods(String pg_id,
                                        String add_del,
                                        BaseResultCallBack<ResultBean<Object>> baseResultCallBack) {
        String user_id = SpUserUtils.getUserId();
        // Sorted as add_del, api_secret, pg_id, user_id. The underscore in add_del sorts before
        // the p in api_secret, so the add/delete flag is the first value in the signed text.
        LinkedHashMap<String, String> AddDeleteStringMap = new LinkedHashMap<>();
        AddDeleteStringMap.put("user_id", user_id);
        AddDeleteStringMap.put("pg_id", pg_id);
        // add_del is passed through unchanged. Which value means add and which means delete is
        // decided by the caller and the server, not here.
        AddDeleteStringMap.put("add_del", add_del);
        Call<ResultBean<Object>> addDeleteGoods = ApiFactory.getApiService(FoodService.class).addOrDeleteGoods(user_id, pg_id, add_del, getSign(AddDeleteStringMap));
        HttpManager.getInstance().execute(addDeleteGoods, baseResultCallBack);
    }

    //    通过购物车表ID删除购物车中的商品
    public static void deleteFormShop(String s_id,
                                      BaseResultCallBack<ResultBean<Object>> baseResultCallBack) {
        // Only the cart row id is signed, and no user id is attached to this request.
        LinkedHashMap<String, String> DeleteStringMap = new LinkedHashMap<>();
        DeleteStringMap.put("s_id", s_id);
        Call<ResultBean<Object>> deleteFormShop = ApiFactory.getApiService(FoodService.class).deleteFormShop(s_id, getSign(DeleteStringMap));
        HttpManager.getInstance().execute(deleteFormShop, baseResultCallBack);
    }

    //获取用户优惠券列表
    public static void getCoupList(Integer page,
                                   BaseResultCallBack<ResultBean<CommListBean<CouponBean>>> baseResultCallBack) {
        String user_id = SpUserUtils.getUserId();
        // Sorted as api_secret, page, user_id. The page is signed as text and sent as an Integer.
        LinkedHashMap<String, String> CoupListStringMap = new LinkedHashMap<>();
        CoupListStringMap.put("user_id", user_id);
        CoupListStringMap.put("page", page + "");
        Call<ResultBean<CommListBean<CouponBean>>> coupList = ApiFactory.getApiService(FoodService.class).getCoupList(user_id, page, getSign(CoupListStringMap));
        HttpManager.getInstance().execute(coupList, baseResultCallBack);
    }

    //订单可用优惠券列表
    public static void getSelectCoupList(Integer page,
                                         String Total_price,
                                         String shop_arr,
                                         BaseResultCallBack<ResultBean<CommListBean<CouponBean>>> baseResultCallBack) {
        String user_id = SpUserUtils.getUserId();
        // Keys compare by character code, so the capitalised Total_price sorts first. The order is
        // Total_price, api_secret, page, shop_arr, user_id. For example, price "30", page 1, cart
        // "5" and user "9" sign the text 30, then the secret, then 1, 5 and 9 joined with no
        // separators.
        LinkedHashMap<String, String> SelectStringMap = new LinkedHashMap<>();
        SelectStringMap.put("user_id", user_id);
        SelectStringMap.put("page", page + "");
        SelectStringMap.put("Total_price", Total_price);
        // shop_arr is a single string signed as is. Whatever list format it carries is built by
        // the caller.
        SelectStringMap.put("shop_arr", shop_arr);
        Call<ResultBean<CommListBean<CouponBean>>> coupList = ApiFactory.getApiService(FoodService.class).getSelectCoupList(user_id, page, Total_price, shop_arr, getSign(SelectStringMap));
        HttpManager.getInstance().execute(coupList, baseResultCallBack);
    }

    //获取用户默认收货地址
    public static void getFirstAddress(BaseResultCallBack<ResultBean<FirstAddressBean>> baseResultCallBack) {
        String user_id = SpUserUtils.getUserId();
        // Only the user id is signed. The default address is looked up for whichever id
        // SpUserUtils holds.
        LinkedHashMap<String, String> AddMap = new LinkedHashMap<>();
        AddMap.put("user_id", user_id);
        Call<ResultBean<FirstAddressBean>> firstAddress = ApiFactory.getApiService(FoodService.class).getFirstAddress(user_id, getSign(AddMap));
        HttpManager.getInstance().execute(firstAddress, baseResultCallBack);
    }

    //添加地址
    public static void addAddress(String r_company,
                                  String r_name,
                                  String r_phone,
                                  String r_district,
                                  String r_street,
                                  String r_addesss,
                                  String r_type,
                                  BaseResultCallBack<ResultBean<Object>> baseResultCallBack) {
        String user_id = SpUserUtils.getUserId();
        LinkedHashMap<String, String> AddMap = new LinkedHashMap<>();
        // The user id is signed under key r_userid, matching the server's field name, so it sorts
        // last. The order is api_secret, r_addesss, r_company, r_district, r_name, r_phone,
        // r_street, r_type, r_userid.
        AddMap.put("r_userid", user_id);
        AddMap.put("r_company", r_company);
        AddMap.put("r_name", r_name);
        AddMap.put("r_phone", r_phone);
        AddMap.put("r_district", r_district);
        AddMap.put("r_street", r_street);
        AddMap.put("r_addesss", r_addesss);
        AddMap.put("r_type", r_type);

        // Every value appears once in the map and once among the call arguments. Adding a field to
        // the call without a matching put leaves it outside the sign.
        Call<ResultBean<Object>> addAddressCall = ApiFactory.getApiService(FoodService.class).addAddress(user_id, r_company, r_name, r_phone, r_district, r_street, r_addesss, r_type, getSign(AddMap));
        HttpManager.getInstance().execute(addAddressCall, baseResultCallBack);
    }

    //修改收货地址
    public static void editAddress(String r_id,
                                   String r_company,
                                   String r_name,
                                   String r_phone,
                                   String r_district,
                                   String r_street,
                                   String r_addesss,
                                   String r_type,
                                   BaseResultCallBack<ResultBean<Object>> baseResultCallBack) {
        // Editing is keyed by r_id alone. No user id is read or signed, unlike addAddress.
        LinkedHashMap<String, String> EditMap = new LinkedHashMap<>();
        EditMap.put("r_id", r_id);
        EditMap.put("r_company", r_company);
        EditMap.put("r_name", r_name);
        EditMap.put("r_phone", r_phone);
        EditMap.put("r_district", r_district);
        EditMap.put("r_street", r_street);
        EditMap.put("r_addesss", r_addesss);
        EditMap.put("r_type", r_type);
        Call<ResultBean<Object>> editAddressCall = ApiFactory.getApiService(FoodService.class).editAddress(r_id, r_company, r_name, r_phone, r_district, r_street, r_addesss, r_type, getSign(EditMap));
        HttpManager.getInstance().execute(editAddressCall, baseResultCallBack);
    }

    //删除收货地址
    public static void deleteAddress(String r_id,
                                     BaseResultCallBack<ResultBean<Object>> baseResultCallBack) {
        // Deletion signs only r_id, sorted as api_secret, r_id.
        LinkedHashMap<String, String> EditMap = new LinkedHashMap<>();
        EditMap.put("r_id", r_id);
        Call<ResultBean<Object>> deleteAddressCall = ApiFactory.getApiService(FoodService.class).deleteAddress(r_id, getSign(EditMap));
        HttpManager.getInstance().execute(deleteAddressCall, baseResultCallBack);
    }

    //    添加商品收藏
    public static void addCollect(String pg_id,
                                  BaseResultCallBack<ResultBean<Object>> baseResultCallBack) {
        String user_id = SpUserUtils.getUserId();
        // Sorted as api_secret, pg_id, user_id, the same keys deleteCollect signs. Adding and
        // removing the same goods for the same user therefore produce the same sign.
        LinkedHashMap<String, String> AddCollectStringMap = new LinkedHashMap<>();
        AddCollectStringMap.put("user_id", user_id);
        AddCollectStringMap.put("pg_id", pg_id);
        Call<ResultBean<Object>> addCollect = ApiFactory.getApiService(FoodService.class).addCollect(user_id, pg_id, getSign(AddCollectStringMap));
        HttpManager.getInstance().execute(addCollect, baseResultCallBack);
    }

    //通过商品ID删除收藏
    public static void deleteCollect(String pg_id,
                                     BaseResultCallBack<ResultBean<Object>> baseResultCallBack) {
        String user_id = SpUserUtils.getUserId();
        LinkedHashMap<String, String> StringMap = new LinkedHashMap<>();
        StringMap.put("user_id", user_id);
        StringMap.put("pg_id", pg_id);
        // The goods id, not a collection row id, selects what to remove, together with the stored
        // user id.
        Call<ResultBean<Object>> deleteCollect = ApiFactory.getApiService(FoodService.class).deleteCollect(user_id, pg_id, getSign(StringMap));
        HttpManager.getInstance().execute(deleteCollect, baseResultCallBack);
    }

    //获取用户商品收藏列表
    public static void getCollectList(Integer page,
                                      BaseResultCallBack<ResultBean<CommListBean<GoodsBean>>> baseResultCallBack) {
        String user_id = SpUserUtils.getUserId();
        // Sorted as api_secret, page, user_id. The map name EditMap is reused by many methods
        // here, but each call creates its own map.
        LinkedHashMap<String, String> EditMap = new LinkedHashMap<>();
        EditMap.put("user_id", user_id);
        EditMap.put("page", page + "");
        Call<ResultBean<CommListBean<GoodsBean>>> collectList = ApiFactory.getApiService(FoodService.class).collectList(user_id, page, getSign(EditMap));
        HttpManager.getInstance().execute(collectList, baseResultCallBack);
    }

    //    获取用户收餐地址列表
    public static void getAddressList(Integer page,
                                      BaseResultCallBack<ResultBean<CommListBean<AddressBean>>> baseResultCallBack) {
        String user_id = SpUserUtils.getUserId();
        LinkedHashMap<String, String> EditMap = new LinkedHashMap<>();
        EditMap.put("user_id", user_id);
        EditMap.put("page", page + "");
        // Collection list, address list and order address list all sign the same two keys with the
        // same values. Only the FoodService method and the result type differ.
        Call<ResultBean<CommListBean<AddressBean>>> addressList = ApiFactory.getApiService(FoodService.class).addressList(user_id, page, getSign(EditMap));
        HttpManager.getInstance().execute(addressList, baseResultCallBack);
    }

    //获取用户所有收餐地址
    public static void getOrderAddressList(Integer page,
                                           BaseResultCallBack<ResultBean<CommListBean<AddressBean>>> baseResultCallBack) {
        String user_id = SpUserUtils.getUserId();
        LinkedHashMap<String, String> EditMap = new LinkedHashMap<>();
        EditMap.put("user_id", user_id);
        EditMap.put("page", page + "");
        // Same signed keys and arguments as getAddressList, but the call goes to
        // getOrderAddressList.
        Call<ResultBean<CommListBean<AddressBean>>> addressList = ApiFactory.getApiService(FoodService.class).getOrderAddressList(user_id, page, getSign(EditMap));
        HttpManager.getInstance().execute(addressList, baseResultCallBack);
    }

    //    平台下单页面获取用户订单信息
    public static void orderJieSuan(String shop_arr,
                                    String coupon,
                                    BaseResultCallBack<ResultBean<OrderJBean>> baseResultCallBack) {
        String user_id = SpUserUtils.getUserId();
        // Sorted as api_secret, coupon, shop_arr, user_id. A null coupon would be signed as the
        // text null.
        LinkedHashMap<String, String> EditMap = new LinkedHashMap<>();
        EditMap.put("user_id", user_id);
        EditMap.put("shop_arr", shop_arr);
        EditMap.put("coupon", coupon);
        Call<ResultBean<OrderJBean>> orderJieSuan = ApiFactory.getApiService(FoodService.class).orderJieSuan(user_id, shop_arr, coupon, getSign(EditMap));
        HttpManager.getInstance().execute(orderJieSuan, baseResultCallBack);
    }

    //    下单发送之余额支付
    public static void orderBalancePay(String shop_arr,
                                       String coupon,
                                       String diningtime,
                                       String address,
                                       BaseResultCallBack<ResultBean<String>> baseResultCallBack) {
        String user_id = SpUserUtils.getUserId();
        // The key address sorts before api_secret because d comes before p. The signed order is
        // address, api_secret, coupon, diningtime, shop_arr, user_id.
        LinkedHashMap<String, String> EditMap = new LinkedHashMap<>();
        EditMap.put("user_id", user_id);
        EditMap.put("shop_arr", shop_arr);
        EditMap.put("coupon", coupon);
        EditMap.put("diningtime", diningtime);
        EditMap.put("address", address);
        // The server answers with a plain String payload, handed to the callback inside
        // ResultBean.
        Call<ResultBean<String>> orderBalancePay = ApiFactory.getApiService(FoodService.class).orderBalancePay(user_id, shop_arr, coupon, diningtime, address, getSign(EditMap));
        HttpManager.getInstance().execute(orderBalancePay, baseResultCallBack);
    }

    //    获取用户订单列表
    public static void getOrderList(String type,
                                    Integer page,
                                    BaseResultCallBack<ResultBean<CommListBean<OrderBean>>> baseResultCallBack) {
        String user_id = SpUserUtils.getUserId();
        // Sorted as api_secret, page, type, user_id. The type string passes through unchanged to
        // filter the list.
        LinkedHashMap<String, String> EditMap = new LinkedHashMap<>();
        EditMap.put("user_id", user_id);
        EditMap.put("type", type);
        EditMap.put("page", page + "");
        Call<ResultBean<CommListBean<OrderBean>>> orderList = ApiFactory.getApiService(FoodService.class).getOrderList(user_id, type, page, getSign(EditMap));
        HttpManager.getInstance().execute(orderList, baseResultCallBack);
    }

    //获取订单详情
    public static void getOrderDetail(String order_id,
                                      BaseResultCallBack<ResultBean<OrderResultBean>> baseResultCallBack) {
        String user_id = SpUserUtils.getUserId();
        LinkedHashMap<String, String> EditMap = new LinkedHashMap<>();
        EditMap.put("user_id", user_id);
        EditMap.put("order_id", order_id);
        Call<ResultBean<OrderResultBean>> orderDetail = ApiFactory.getApiService(FoodService.class).getOrderDetail(user_id, order_id, getSign(EditMap));
        HttpManager.getInstance().execute(orderDetail, baseResultCallBack);
    }

    //    获取用户交易明细
    public static void getBalance(Integer page,
                                  String commission,
                                  BaseResultCallBack<ResultBean<CommListBean<BalanceBean>>> baseResultCallBack) {
        String user_id = SpUserUtils.getUserId();
        LinkedHashMap<String, String> EditMap = new LinkedHashMap<>();
        EditMap.put("user_id", user_id);
        EditMap.put("page", page + "");
        // type is fixed at 1, and the same text "1" goes into the call as its second argument, so
        // the signed and sent values match.
        EditMap.put("type", 1 + "");
        EditMap.put("commission", commission);
        Call<ResultBean<CommListBean<BalanceBean>>> balanceList = ApiFactory.getApiService(FoodService.class).getBalanceList(user_id, 1 + "", page, commission, getSign(EditMap));
        HttpManager.getInstance().execute(balanceList, baseResultCallBack);
    }

    //    获取用户银行卡列表
    public static void getBankList(Integer page,
                                   BaseResultCallBack<ResultBean<CommListBean<BankBean>>> baseResultCallBack) {
        String user_id = SpUserUtils.getUserId();
        LinkedHashMap<String, String> EditMap = new LinkedHashMap<>();
        // The user id is signed under key id although the call receives it first. With type fixed
        // at 1, the sorted keys are api_secret, id, page, type.
        EditMap.put("id", user_id);
        EditMap.put("page", page + "");
        EditMap.put("type", 1 + "");
        Call<ResultBean<CommListBean<BankBean>>> bankList = ApiFactory.getApiService(FoodService.class).getBankList(user_id, 1 + "", page, getSign(EditMap));
        HttpManager.getInstance().execute(bankList, baseResultCallBack);
    }

    //    添加银行卡
    public static void addBankCard(String b_bank,
                                   String b_name,
                                   String b_account,
                                   BaseResultCallBack<ResultBean<Object>> baseResultCallBack) {
        String user_id = SpUserUtils.getUserId();
        LinkedHashMap<String, String> EditMap = new LinkedHashMap<>();
        // Sorted as api_secret, b_account, b_bank, b_name, b_type, b_userid. The fixed type "1" is
        // both signed and passed as the fifth call argument.
        EditMap.put("b_userid", user_id);
        EditMap.put("b_bank", b_bank);
        EditMap.put("b_name", b_name);
        EditMap.put("b_account", b_account);
        EditMap.put("b_type", 1 + "");
        Call<ResultBean<Object>> addBankCall = ApiFactory.getApiService(FoodService.class).addBank(user_id, b_bank, b_name, b_account, 1 + "", getSign(EditMap));
        HttpManager.getInstance().execute(addBankCall, baseResultCallBack);

    }

    //通过ID删除银行卡
    public static void deleteBankCard(String b_id,
                                      BaseResultCallBack<ResultBean<Object>> baseResultCallBack) {
        LinkedHashMap<String, String> EditMap = new LinkedHashMap<>();
        // Deletion is keyed by the card id alone and signs only that value beside the secret.
        EditMap.put("b_id", b_id);
        Call<ResultBean<Object>> delete = ApiFactory.getApiService(FoodService.class).deleteBank(b_id, getSign(EditMap));
        HttpManager.getInstance().execute(delete, baseResultCallBack);
    }

    //    编辑银行卡
    public static void editBankCard(String b_id,
                                    String b_bank,
                                    String b_name,
                                    String b_account,
                                    BaseResultCallBack<ResultBean<Object>> baseResultCallBack) {
        // Keyed by card id, with no user id read, matching deleteBankCard.
        LinkedHashMap<String, String> EditMap = new LinkedHashMap<>();
        EditMap.put("b_id", b_id);
        EditMap.put("b_bank", b_bank);
        EditMap.put("b_name", b_name);
        EditMap.put("b_account", b_account);
        EditMap.put("b_type", 1 + "");
        Call<ResultBean<Object>> bank = ApiFactory.getApiService(FoodService.class).editBank(b_id, b_bank, b_name, b_account, getSign(EditMap));
        HttpManager.getInstance().execute(bank, baseResultCallBack);
    }

    //    申请提现
    public static void addPostCash(String bank,
                                   String price,
                                   BaseResultCallBack<ResultBean<Object>> baseResultCallBack) {
        String user_id = SpUserUtils.getUserId();
        LinkedHashMap<String, String> EditMap = new LinkedHashMap<>();
        // The user id is signed under key casher. Sorted keys are api_secret, bank, casher, price,
        // type.
        EditMap.put("bank", bank);
        EditMap.put("price", price);
        EditMap.put("casher", user_id);
        EditMap.put("type", 1 + "");

        // The literal "1" here equals the text 1 + "" gives for the signed type entry, so sent and
        // signed values agree.
        Call<ResultBean<Object>> addPostCash = ApiFactory.getApiService(FoodService.class).addPostCash(bank, price, user_id, "1", getSign(EditMap));
        HttpManager.getInstance().execute(addPostCash, baseResultCallBack);
    }

    //  获取投诉原因列表
    public static void getReason(String en_type,
                                 BaseResultCallBack<ResultBean<List<ReasonBean>>> baseResultCallBack) {

        // The reason list takes only en_type and is sent without a sign.
        Call<ResultBean<List<ReasonBean>>> complaintList = ApiFactory.getApiService(FoodService.class).getReasonList(en_type);
        HttpManager.getInstance().execute(complaintList, baseResultCallBack);
    }

    //添加投诉
    public static void addOrderTs(String c_order_id,
                                  String c_reason,
                                  String c_description,
                                  BaseResultCallBack<ResultBean<Object>> baseResultCallBack) {
        String user_id = SpUserUtils.getUserId();
        // Sorted as api_secret, c_description, c_order_id, c_reason, c_userid. The description is
        // signed as the raw text the caller passes.
        LinkedHashMap<String, String> EditMap = new LinkedHashMap<>();
        EditMap.put("c_order_id", c_order_id);
        EditMap.put("c_userid", user_id);
        EditMap.put("c_reason", c_reason);
        EditMap.put("c_description", c_description);
        Call<ResultBean<Object>> complaint = ApiFactory.getApiService(FoodService.class).addOrderTs(c_order_id, user_id, c_reason, c_description, getSign(EditMap));
        HttpManager.getInstance().execute(complaint, baseResultCallBack);
    }


    //获取产品列表
    public static void getProductList(BaseResultCallBack<ResultBean<List<ProductBean>>> baseResultCallBack) {
        // No parameters and no sign are sent for the product list.
        Call<ResultBean<List<ProductBean>>> productList = ApiFactory.getApiService(FoodService.class).getProductList();
        HttpManager.getInstance().execute(productList, baseResultCallBack);
    }

    //添加商家申请
    public static void applyProduct(String a_company,
                                    String a_address,
                                    String a_people,
                                    String a_name,
                                    String a_phone,
                                    String a_product,
                                    String a_description,
                                    BaseResultCallBack<ResultBean<Object>> baseResultCallBack) {
        String user_id = SpUserUtils.getUserId();
        // Every key starts with a_, and the underscore sorts before the p of api_secret, so the
        // secret is signed last. The order is a_address, a_company, a_description, a_name,
        // a_people, a_phone, a_product, a_userid, api_secret.
        LinkedHashMap<String, String> EditMap = new LinkedHashMap<>();
        EditMap.put("a_userid", user_id);
        EditMap.put("a_company", a_company);
        EditMap.put("a_address", a_address);
        EditMap.put("a_people", a_people);
        EditMap.put("a_name", a_name);
        EditMap.put("a_phone", a_phone);
        EditMap.put("a_product", a_product);
        EditMap.put("a_description", a_description);
        Call<ResultBean<Object>> applyProductCall = ApiFactory.getApiService(FoodService.class).applyProduct(user_id, a_company, a_address, a_people, a_name, a_phone, a_product, a_description, getSign(EditMap));
        HttpManager.getInstance().execute(applyProductCall, baseResultCallBack);
    }

    //    获取设置
    public static void getSetting(String type,
                                  BaseResultCallBack<ResultBean<SettingBean>> baseResultCallBack) {
        // Only type is signed, sorted as api_secret, type.
        LinkedHashMap<String, String> EditMap = new LinkedHashMap<>();
        EditMap.put("type", type);
        Call<ResultBean<SettingBean>> setting = ApiFactory.getApiService(FoodService.class).getSetting(type, getSign(EditMap));
        HttpManager.getInstance().execute(setting, baseResultCallBack);
    }

    //    上传图片
    public static void uploadImage(File f,
                                   BaseResultCallBack<ResultBean<String>> baseResultCallBack) {
        // The file becomes the request body with media type image/jpg, whatever the file's real
        // format. OkHttp reads the file when the request is written, not here.
        RequestBody fileBody = RequestBody.create(MediaType.parse("image/jpg"), f);
        // The part is sent under form field image, with the file's own name as its filename.
        MultipartBody.Part body = MultipartBody.Part.createFormData("image", f.getName(), fileBody);
        // The upload is sent without a sign.
        Call<ResultBean<String>> loadIamge = ApiFactory.getApiService(FoodService.class).uploadImage(body);
        HttpManager.getInstance().execute(loadIamge, baseResultCallBack);
    }

    //    获取关于我们
    public static void getAbout(String type,
                                BaseResultCallBack<ResultBean<AdBean>> baseResultCallBack) {
        // Same shape as getSetting: only type and the secret are signed.
        LinkedHashMap<String, String> AdMap = new LinkedHashMap<>();
        AdMap.put("type", type);
        Call<ResultBean<AdBean>> about = ApiFactory.getApiService(FoodService.class).getAbout(type, getSign(AdMap));
        HttpManager.getInstance().execute(about, baseResultCallBack);
    }

    //    添加评论
    public static void addComment(String data,
                                  String order_id,
                                  BaseResultCallBack<ResultBean<Object>> baseResultCallBack) {
        String user_id = SpUserUtils.getUserId();
        // Sorted as api_secret, data, order_id, user_id. data is one string signed exactly as
        // passed, so any encoding of several ratings is done by the caller.
        LinkedHashMap<String, String> CommentMap = new LinkedHashMap<>();
        CommentMap.put("data", data);
        CommentMap.put("user_id", user_id);
        CommentMap.put("order_id", order_id);
        Call<ResultBean<Object>> comment = ApiFactory.getApiService(FoodService.class).addComment(data, user_id, order_id, getSign(CommentMap));
        HttpManager.getInstance().execute(comment, baseResultCallBack);
    }

    //获取用户好友列表
    public static void getFriendList(Integer page,
                                     BaseResultCallBack<ResultBean<CommListBean<FriendBean>>> baseResultCallBack) {
        String user_id = SpUserUtils.getUserId();
        // Sorted as api_secret, page, user_id, the same keys as the other paged user lists.
        LinkedHashMap<String, String> FriendMap = new LinkedHashMap<>();
        FriendMap.put("user_id", user_id);
        FriendMap.put("page", page + "");
        Call<ResultBean<CommListBean<FriendBean>>> friendCall = ApiFactory.getApiService(FoodService.class).getUserFriends(user_id, page, getSign(FriendMap));
        HttpManager.getInstance().execute(friendCall, baseResultCallBack);
    }

    //    获取广告列表
    public static void getBanner(BaseResultCallBack<ResultBean<BannerResultBean>> baseResultCallBack) {
        // The banner request carries no parameters and no sign.
        Call<ResultBean<BannerResultBean>> banner = ApiFactory.getApiService(FoodService.class).getBanner();
        HttpManager.getInstance().execute(banner, baseResultCallBack);
    }

    //获取消息列表
    public static void getMessageList(BaseResultCallBack<ResultBean<List<MessageBean>>> baseResultCallBack) {
        String user_id = SpUserUtils.getUserId();
        // Messages and QR code both sign only the user id, so they yield the same sign for the
        // same user.
        LinkedHashMap<String, String> MessageMap = new LinkedHashMap<>();
        MessageMap.put("user_id", user_id);
        Call<ResultBean<List<MessageBean>>> messageCall = ApiFactory.getApiService(FoodService.class).getMessageList(user_id, getSign(MessageMap));
        HttpManager.getInstance().execute(messageCall, baseResultCallBack);
    }

    //获取二维码
    public static void getQRCode(BaseResultCallBack<ResultBean<QrCodeBean>> baseResultCallBack) {
        String user_id = SpUserUtils.getUserId();
        LinkedHashMap<String, String> MessageMap = new LinkedHashMap<>();
        MessageMap.put("user_id", user_id);
        Call<ResultBean<QrCodeBean>> codeCall = ApiFactory.getApiService(FoodService.class).getQrCode(user_id, getSign(MessageMap));
        HttpManager.getInstance().execute(codeCall, baseResultCallBack);
    }

    //获取区域地址列表
    public static void getAreaAddress(BaseResultCallBack<ResultBean<List<AreaBean>>> baseResultCallBack) {
        // The area list is fetched with no parameters and no sign.
        Call<ResultBean<List<AreaBean>>> area = ApiFactory.getApiService(FoodService.class).getAreaAddress();
        HttpManager.getInstance().execute(area, baseResultCallBack);
    }


    //模糊查询商家公司
    public static void getSelectLike(String company,
                                     BaseResultCallBack<ResultBean<List<CompanyBean>>> baseResultCallBack) {
        // The search text is signed and sent unchanged, sorted as api_secret, company. An empty
        // string still yields a sign over the secret alone.
        LinkedHashMap<String, String> SelectMap = new LinkedHashMap<>();
        SelectMap.put("company", company);
        Call<ResultBean<List<CompanyBean>>> selectLike = ApiFactory.getApiService(FoodService.class).getSelectLike(company, getSign(SelectMap));
        HttpManager.getInstance().execute(selectLike, baseResultCallBack);
    }

    //下单发送之支付宝支付
    public static void zfbPay(String shop_arr,
                              String coupon,
                              String diningtime,
                              String address,
                              BaseResultCallBack<ResultBean<String>> baseResultCallBack) {
        String user_id = SpUserUtils.getUserId();
        // Same keys as orderBalancePay, so for equal inputs the signed text and sign are
        // identical. Only the FoodService method differs.
        LinkedHashMap<String, String> EditMap = new LinkedHashMap<>();
        EditMap.put("user_id", user_id);
        EditMap.put("shop_arr", shop_arr);
        EditMap.put("coupon", coupon);
        EditMap.put("diningtime", diningtime);
        EditMap.put("address", address);
        Call<ResultBean<String>> zfbPay = ApiFactory.getApiService(FoodService.class).zfbPay(user_id, shop_arr, coupon, diningtime, address, getSign(EditMap));
        HttpManager.getInstance().execute(zfbPay, baseResultCallBack);
    }

    //下单发送之微信支付
    public static void wxPay(String shop_arr,
                             String coupon,
                             String diningtime,
                             String address,
                             BaseResultCallBack<ResultBean<WxBean>> baseResultCallBack) {
        String user_id = SpUserUtils.getUserId();
        // Same signed keys as the other two payment methods. The result type is WxBean instead of
        // a String.
        LinkedHashMap<String, String> EditMap = new LinkedHashMap<>();
        EditMap.put("user_id", user_id);
        EditMap.put("shop_arr", shop_arr);
        EditMap.put("coupon", coupon);
        EditMap.put("diningtime", diningtime);
        EditMap.put("address", address);
        Call<ResultBean<WxBean>> wxPay = ApiFactory.getApiService(FoodService.class).wxPay(user_id, shop_arr, coupon, diningtime, address, getSign(EditMap));
        HttpManager.getInstance().execute(wxPay, baseResultCallBack);
    }


    /**
     * 加入api_secret后对MAP进行Key排序
     * 步骤1、自然排序
     * 步骤2、对步骤1的排序结果进行签名
     */
    private static String getSign(LinkedHashMap<String, String> map) {
        // The put changes the caller's own map, not a copy. Because it runs first, the map is
        // never empty when sorted, so sortMapByKey cannot return null on this path. A caller entry
        // already named api_secret would be overwritten.
        map.put("api_secret", "YOUR_API_SECRET");
        // Sorting makes the sign independent of put order. Two maps with the same keys and values
        // give the same text however they were filled.
        Map<String, String> sortMap = sortMapByKey(map);
        StringBuffer parms = new StringBuffer();
        // Only values are appended, with no keys and no separators. For example, the map
        // api_secret=s, phone=13 yields the text s13.
        for (Map.Entry<String, String> m : sortMap.entrySet()) {
            parms.append(m.getValue());
        }
        // The joined text goes through Md5Utils.md5Decode, and its return value is the sign each
        // request sends as its last argument.
        return Md5Utils.md5Decode(parms.toString());
    }

    /**
     * 使用 Map按key进行排序，map为空时返回null
     */
    public static Map<String, String> sortMapByKey(Map<String, String> map) {
        // Returns null instead of an empty map for null or empty input, so any caller other than
        // getSign must check the result before iterating.
        if (map == null || map.isEmpty()) {
            return null;
        }
        // The TreeMap keeps entries in ascending key order by MapKeyComparator. A null key would
        // make compare throw a NullPointerException during putAll.
        Map<String, String> sortMap = new TreeMap<String, String>(
                new MapKeyComparator());
        // putAll copies every entry into the new map, leaving the input map unchanged. Distinct
        // String keys never compare equal under compareTo, so no entry is lost.
        sortMap.putAll(map);
        return sortMap;
    }

    /**
     * 实现一个比较器根据MAPkey进行排序
     */
    static class MapKeyComparator implements Comparator<String> {
        /**
         * compareTo compares UTF-16 code units from the left, and a shorter string that is a
         * prefix comes first. So Total_price sorts before api_secret, and a_userid before
         * api_secret.
         */
        @Override
        public int compare(String str1, String str2) {
            return str1.compareTo(str2);
        }
    }


}
