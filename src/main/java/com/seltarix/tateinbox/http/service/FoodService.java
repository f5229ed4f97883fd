/*
 * Declares the app's HTTP API as a Retrofit interface. Each method maps to one POST path, taken
 * from UrlConfigs except in getMessageList, which names its path inline, and returns a Call whose
 * response is typed as a ResultBean wrapping the data. Most methods are form-encoded and send each
 * argument under the key in its @Field annotation, not under the Java parameter name, and most end
 * with a sign field. getBanner, getProductList and getAreaAddress take no arguments and so leave
 * out @FormUrlEncoded, which Retrofit rejects when there is no field, while uploadImage sends a
 * multipart part. Retrofit omits any @Field whose value is null.
 */
package com.seltarix.tateinbox.http.service;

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
import com.seltarix.tateinbox.http.UrlConfigs;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * 注解说明！！！
 * 1、@FormUrlEncoded - 请求参数格式 post表单提交
 * 2、@POST("users/login") - 请求方式和页面地址 不包含服务器IP和端口号的其余部分
 * 3、另一种@Multipart - 指定为文件上传类型
 * 4、@Field("mobile") - 传递参数key String 一般都是字符串 后边对应的就是参数value
 * 5、@PartMap Map<String ,RequestBody> map - 指定上传文件的类型和格式
 * 6、@Part("file\"; filename=\"app-icon.png") RequestBody requestBody
 *  @Part - 传递二进制文件
 */
public interface FoodService {

    /** 6:登陆和注册 */
    @FormUrlEncoded
    @POST(UrlConfigs.LOGIN_URL)
    Call<ResultBean<LoginResultBean>> toLogin(@Field("phone")String phone, @Field("mobile_code")String code, @Field("superior_invite")String superior_invite, @Field("sign")String sign);

    /** 9:用户个人信息 */
    @FormUrlEncoded
    @POST(UrlConfigs.GET_USER_INFO_URL)
    Call<ResultBean<LoginResultBean>> getUserInfo(@Field("id") String id, @Field("sign") String sign);

    /** 修改用户个人信息 */
    @FormUrlEncoded
    @POST(UrlConfigs.UPDATE_USER_INFO_URL)
    Call<ResultBean<Object>> updateUserInfo(@Field("id") String id, @Field("avatar") String avatar,
                                            @Field("name") String name, @Field("nickname") String nickname,
                                            @Field("gender") String gender, @Field("birthday") String birthday,
                                            @Field("sign") String sign);

    /** 8:首页banner */
    @POST(UrlConfigs.GET_BANNER_URL)
    Call<ResultBean<BannerResultBean>> getBanner();

    /** 11:添加银行  验证信息 */
    @FormUrlEncoded
    @POST(UrlConfigs.ADD_BANK_URL)
    Call<ResultBean<Object>> addBank(@Field("b_userid") String id, @Field("b_bank")String bank, @Field("b_name")String name, @Field("b_account")String account, @Field("b_type")String type, @Field("sign")String sign);

    /** 12:编辑银行 */
    @FormUrlEncoded
    @POST(UrlConfigs.EDIT_BANK_URL)
    Call<ResultBean<Object>> editBank(@Field("b_id") String id, @Field("b_bank")String bank, @Field("b_name")String name, @Field("b_account")String account, @Field("sign")String sign);

    /** 10:公共银行列表 */
    @FormUrlEncoded
    @POST(UrlConfigs.GET_BANK_LIST_URL)
    Call<ResultBean<CommListBean<BankBean>>> getBankList(@Field("id")String id, @Field("type")String type, @Field("page")int page, @Field("sign")String sign);

    /** 13:公共提现银行信息 */
    @FormUrlEncoded
    @POST(UrlConfigs.GET_BANK_INFO)
    Call<ResultBean<BalanceBean>> getBalanceInfo(@Field("b_id")String id, @Field("sign")String sign);

    /** 15:会员收支明细 */
    @FormUrlEncoded
    @POST(UrlConfigs.GET_BALANCE_LIST_URL)
    Call<ResultBean<CommListBean<BalanceBean>>> getBalanceList(@Field("user_id") String id, @Field("type")String type, @Field("page")int page, @Field("commission")String commission, @Field("sign")String sign);

    /** 17:申请提现提交数据和验证 */
    @FormUrlEncoded
    @POST(UrlConfigs.POST_CASH_URL)
    Call<ResultBean<Object>> addPostCash(@Field("bank") String id, @Field("price")String price, @Field("casher")String casher, @Field("type")String type, @Field("sign")String sign);

    /** 19:商品列表获取 */
    @FormUrlEncoded
    @POST(UrlConfigs.GOODS_LIST_URL)
    Call<ResultBean<List<GoodsBean>>> getGoodsList(@Field("user_id") String user_id,@Field("id")String type, @Field("sign")String sign);

    /** 20:商品详情 */
    @FormUrlEncoded
    @POST(UrlConfigs.GOODS_DETAIL_URL)
    Call<ResultBean<GoodsBean>> getGoodsDetail(@Field("user_id") String user_id, @Field("pg_id")String pg_id, @Field("sign")String sign);

    /** 7:加入购物车，删除购物车 */
    @FormUrlEncoded
    @POST(UrlConfigs.ADD_OR_DELETE_SHOP_URL)
    Call<ResultBean<Object>> addOrDeleteGoods(@Field("user_id") String user_id, @Field("pg_id")String pg_id, @Field("add_del")String add_del, @Field("sign")String sign);

    /** 21:删除公共银行卡 */
    @FormUrlEncoded
    @POST(UrlConfigs.DELETE_BANK_URL)
    Call<ResultBean<Object>> deleteBank(@Field("b_id") String id, @Field("sign")String sign);

    /** 30:商品类目 */
    @FormUrlEncoded
    @POST(UrlConfigs.GET_LIST_TYPE_URL)
    Call<ResultBean<List<GoodsTypeBean>>> getListType(@Field("sign")String sign);

    /** 31:上传图片 */
    @Multipart
    @POST(UrlConfigs.UPLOAD_IMAGE_URL)
    Call<ResultBean<String>> uploadImage(@Part MultipartBody.Part file);

    /** 23:邀请好友二维码 */
    @FormUrlEncoded
    @POST(UrlConfigs.GET_QRCODE_URL)
    Call<ResultBean<QrCodeBean>> getQrCode(@Field("user_id") String user_id, @Field("sign")String sign);

    /** 22:邀请好友权益 */
    @FormUrlEncoded
    @POST(UrlConfigs.INVITE_FRIEND_URL)
    Call<ResultBean<CommListBean<FriendBean>>> getUserFriends(@Field("user_id") String user_id,@Field("page")int page, @Field("sign")String sign);

    /** 28:关于  查询 */
    @FormUrlEncoded
    @POST(UrlConfigs.GETABLOU_URL)
    Call<ResultBean<AdBean>> getAbout(@Field("type")String type, @Field("sign")String sign);

    /** 28:设置详情 查询 */
    @FormUrlEncoded
    @POST(UrlConfigs.SETTING_URL)
    Call<ResultBean<SettingBean>> getSetting(@Field("type")String type, @Field("sign")String sign);

    /** 29:意见反映 */
    @FormUrlEncoded
    @POST(UrlConfigs.ADD_TS_URL)
    Call<ResultBean<Object>> addOrderTs(@Field("c_order_id") String c_order_id, @Field("c_userid")String c_userid, @Field("c_reason")String c_reason, @Field("c_description")String c_description, @Field("sign")String sign);

    /** 25:投诉理由 */
    @FormUrlEncoded
    @POST(UrlConfigs.GET_REASON_URL)
    Call<ResultBean<List<ReasonBean>>> getReasonList(@Field("type") String type);

    /**
     * 24:推荐网点申请
     */
    @FormUrlEncoded
    @POST(UrlConfigs.APPLY_PRODUCT_URL)
    Call<ResultBean<Object>> applyProduct(@Field("a_userid") String a_userid, @Field("a_company") String a_company,
                                          @Field("a_address") String a_address, @Field("a_people") String a_people, @Field("a_name") String a_name,
                                          @Field("a_phone") String a_phone, @Field("a_product") String a_product, @Field("a_description") String a_description, @Field("sign") String sign);

    /** 22:商品推荐网点 */
    @POST(UrlConfigs.PRODUCT_LIST_URL)
    Call<ResultBean<List<ProductBean>>> getProductList();

    /** 34:发送验证码 */
    @FormUrlEncoded
    @POST(UrlConfigs.SEND_SMS_URL)
    Call<ResultBean<Object>> sendSmsCode(@Field("phone")String phone, @Field("type")String type, @Field("terminal")String terminal);
    /** 购物车列表 */
    @FormUrlEncoded
    @POST(UrlConfigs.SHOP_LIST_URL)
    Call<ResultBean<List<GoodsBean>>> getShopList(@Field("user_id")String user_id, @Field("sign")String sign);

    /** 商品购物车数量 */
    @FormUrlEncoded
    @POST(UrlConfigs.GET_SHOPLISTNUMBER_URL)
    Call<ResultBean<NumBean>> getShopListNumber(@Field("user_id")String user_id, @Field("sign")String sign);

    /**
     * Posts a new address under the r_ keys. The last parameter is named sing in Java but goes out
     * under the key sign, because Retrofit reads only the annotation string. The key r_addesss is
     * sent spelled exactly as written, so changing that string changes the request. The data part
     * is typed as Object, so callers get no typed fields back.
     */
    @FormUrlEncoded
    @POST(UrlConfigs.ADD_ADDRESS_URL)
    Call<ResultBean<Object>> addAddress(@Field("r_userid")String userId, @Field("r_company")String r_company,
                                        @Field("r_name")String r_name, @Field("r_phone")String r_phone, @Field("r_district")String r_district,
                                        @Field("r_street")String r_street, @Field("r_addesss")String address, @Field("r_type")String type, @Field("sign")String sing);

    /**
     * Uses the same keys as addAddress except the first, r_id, the key deleteAddress uses to name
     * an address.
     */
    @FormUrlEncoded
    @POST(UrlConfigs.EDIT_ADDRESS_URL)
    Call<ResultBean<Object>> editAddress(@Field("r_id")String r_id, @Field("r_company")String r_company,
                                         @Field("r_name")String r_name, @Field("r_phone")String r_phone, @Field("r_district")String r_district,
                                         @Field("r_street")String r_street, @Field("r_addesss")String address, @Field("r_type")String type, @Field("sign")String sing);

    /**
     * Asks for a single FirstAddressBean for user_id, rather than the paged AddressBean lists that
     * addressList and getOrderAddressList return. As in addAddress, the parameter sing is sent
     * under the key sign. With a null userId, Retrofit omits the user_id key and posts only sign.
     */
    @FormUrlEncoded
    @POST(UrlConfigs.GET_FIRST_ADDRESS)
    Call<ResultBean<FirstAddressBean>> getFirstAddress(@Field("user_id")String userId, @Field("sign")String sing);

    /**
     * Posts shop_arr and coupon as single strings whose format the caller sets. These three
     * leading keys are the ones wxPay, zfbPay and orderBalancePay reuse before they add diningtime
     * and address. A null coupon makes Retrofit leave that key out: ("7", "a", null, "s") posts
     * user_id=7&shop_arr=a&sign=s. Returns an OrderJBean.
     */
    @FormUrlEncoded
    @POST(UrlConfigs.ORDER_JIESUAN_URL)
    Call<ResultBean<OrderJBean>> orderJieSuan(@Field("user_id")String userId, @Field("shop_arr")String shop_arr, @Field("coupon")String coupon, @Field("sign")String sign);

    /**
     * Posts the same six keys as zfbPay and orderBalancePay, in the same order. The three methods
     * differ only in path and data type: here the data is a WxBean, while the other two return a
     * plain String. Keep the keys in step across all three when the checkout body changes, or one
     * payment route will send a different body from the others.
     */
    @FormUrlEncoded
    @POST(UrlConfigs.WX_PAY_URL)
    Call<ResultBean<WxBean>> wxPay(@Field("user_id")String userId, @Field("shop_arr")String shop_arr, @Field("coupon")String coupon, @Field("diningtime")String diningtime, @Field("address")String address, @Field("sign")String sign);

    /**
     * Same body as wxPay, but the data comes back as a single String rather than a bean, so any
     * structure inside it has to be parsed by the caller. A Retrofit Call can run only once, so
     * retrying this request needs a fresh call or clone().
     */
    @FormUrlEncoded
    @POST(UrlConfigs.ZFB_PAY_URL)
    Call<ResultBean<String>> zfbPay(@Field("user_id")String userId, @Field("shop_arr")String shop_arr, @Field("coupon")String coupon, @Field("diningtime")String diningtime, @Field("address")String address, @Field("sign")String sign);

    /**
     * Keyed only by user_id, unlike deleteFormShop, which names one entry by s_id, and
     * addOrDeleteGoods, which names one goods item by pg_id. The whole body is two keys: ("7",
     * "s") posts user_id=7&sign=s. The data is left as Object.
     */
    @FormUrlEncoded
    @POST(UrlConfigs.SHOP_CLEAR_URL)
    Call<ResultBean<Object>> clearShop(@Field("user_id")String userId, @Field("sign")String sign);

    /**
     * Pages coupons like getCoupList, but also posts Total_price and shop_arr; the key Total_price
     * is sent with its capital T exactly as written. page is a primitive int, so it is always
     * sent, and 1 posts page=1. By contrast, collectList's boxed Integer page is dropped when it
     * is null.
     */
    @FormUrlEncoded
    @POST(UrlConfigs.SELECT_COUP_LIST_URL)
    Call<ResultBean<CommListBean<CouponBean>>> getSelectCoupList(@Field("user_id")String id, @Field("page")int page, @Field("Total_price")String price, @Field("shop_arr")String arr, @Field("sign")String sign);

    /**
     * Returns a CommListBean page of CouponBean for user_id with no price or cart keys;
     * getSelectCoupList is the variant that also posts Total_price and shop_arr. Because page is
     * an int, a caller cannot leave it out, and 0 is sent as page=0 rather than omitted.
     */
    @FormUrlEncoded
    @POST(UrlConfigs.COUP_LIST_URL)
    Call<ResultBean<CommListBean<CouponBean>>> getCoupList(@Field("user_id") String user_id, @Field("page")int page,@Field("sign")String sign);

    /**
     * Lists collected goods as a CommListBean of GoodsBean, the same item type the goods and cart
     * lists use. page is a boxed Integer: null makes Retrofit leave the page key out, so the
     * request carries only user_id and sign, while 2 posts page=2.
     */
    @FormUrlEncoded
    @POST(UrlConfigs.COLLECT_LIST_URL)
    Call<ResultBean<CommListBean<GoodsBean>>> collectList(@Field("user_id") String user_id, @Field("page")Integer page, @Field("sign")String sign);

    /**
     * Names one cart entry by s_id, not by the pg_id goods key that addOrDeleteGoods posts. Its
     * path, DELETE_FROM_SHOP, differs from ADD_OR_DELETE_SHOP_URL and SHOP_CLEAR_URL, so the three
     * cart-changing requests go to three separate endpoints.
     */
    @FormUrlEncoded
    @POST(UrlConfigs.DELETE_FROM_SHOP)
    Call<ResultBean<Object>> deleteFormShop(@Field("s_id") String id, @Field("sign")String sign);


    /**购物车管理收货地址*/
    @FormUrlEncoded
    @POST(UrlConfigs.GET_ORDER_ADDRESS_LIST_URL)
    Call<ResultBean<CommListBean<AddressBean>>> getOrderAddressList(@Field("user_id")String user_id,
                                                                    @Field("page")Integer pageIndex,
                                                                    @Field("sign")String sign);
    /**地址列表*/
    @FormUrlEncoded
    @POST(UrlConfigs.GET_ADDRESS_LIST_URL)
    Call<ResultBean<CommListBean<AddressBean>>> addressList(@Field("user_id")String user_id,
                                                            @Field("page")Integer pageIndex,
                                                            @Field("sign")String sign);

    /**订单详情*/
    @FormUrlEncoded
    @POST(UrlConfigs.ORDER_DETAIL)
    Call<ResultBean<OrderResultBean>> getOrderDetail(@Field("user_id")String user_id,
                                                     @Field("order_id")String orderId,
                                                     @Field("sign")String sign);
    /** 删除公共地址 */
    @FormUrlEncoded
    @POST(UrlConfigs.DELETE_ADDRESS_URL)
    Call<ResultBean<Object>> deleteAddress(@Field("r_id") String id,
                                                        @Field("sign") String sign);

    /** 新增收藏 */
    @FormUrlEncoded
    @POST(UrlConfigs.COLLECT_GOODS_URL)
    Call<ResultBean<Object>> addCollect(@Field("user_id") String user_id,
                                               @Field("pg_id") String pg_id,
                                               @Field("sign") String sign);

    /** 取消收藏*/
    @FormUrlEncoded
    @POST(UrlConfigs.CANCEL_COLLECT_GOODS_URL)
    Call<ResultBean<Object>> deleteCollect(@Field("user_id") String user_id,
                                        @Field("pg_id") String pg_id,
                                        @Field("sign") String sign);

    /** 评论提交 */
    @FormUrlEncoded
    @POST(UrlConfigs.ADD_COMMONT)
    Call<ResultBean<Object>> addComment(@Field("data") String data,
                                        @Field("user_id") String user_id,
                                        @Field("order_id") String order_id,
                                        @Field("sign") String sign);

    /** 搜素地址*/
    @FormUrlEncoded
    @POST(UrlConfigs.SELECT_LIKE_URL)
    Call<ResultBean<List<CompanyBean>>> getSelectLike(@Field("company") String company,
                                        @Field("sign") String sign);

    /** 评论列表*/
    @FormUrlEncoded
    @POST(UrlConfigs.COMMENT_LIST_URL)
    Call<ResultBean<CommListBean<CommentBean>>> getCommentList(@Field("pg_id") String pg_id,
                                                               @Field("page") int page,
                                                               @Field("sign") String sign);

    /**
     * 收货地址
     */
    @POST(UrlConfigs.AREA_ADDRESS_URL)
    Call<ResultBean<List<AreaBean>>> getAreaAddress();

    /** 用户消息列表 */
    @FormUrlEncoded
    @POST("api/mess/usermessage")
    Call<ResultBean<List<MessageBean>>> getMessageList(@Field("user_id") String user_id, @Field("sign") String sign);

    /** 订单列表 */
    @FormUrlEncoded
    @POST(UrlConfigs.ORDER_LIST_URL)
    Call<ResultBean<CommListBean<OrderBean>>> getOrderList(@Field("user_id") String user_id, @Field("type") String type,
                                                           @Field("page") Integer page, @Field("sign") String sign);

    /** 余额支付 */
    @FormUrlEncoded
    @POST(UrlConfigs.BALANCE_PAY_URL)
    Call<ResultBean<String>> orderBalancePay(@Field("user_id")String userId, @Field("shop_arr")String shop_arr, @Field("coupon")String coupon, @Field("diningtime")String diningtime, @Field("address")String address, @Field("sign")String sign);

}
