/*
 * Holds the server path of each request as a compile-time String constant, which lets FoodService
 * place the paths inside its @POST annotations, where Java accepts only constant expressions. Each
 * path is relative, with no leading slash, so Retrofit resolves it against the base URL the client
 * is built with. GETABLOU_URL and SETTING_URL hold the same path, so FoodService.getAbout and
 * getSetting reach one endpoint and differ only in the response type they expect. Changing a value
 * here changes the request of each FoodService method that uses it, with no other edit.
 */
package com.seltarix.tateinbox.http;

/**
 * All members are public static final Strings with literal values, so each one can feed an
 * annotation; none is computed at runtime.
 */
public class UrlConfigs {

    /** 6:注册登录 */
    public static final String LOGIN_URL = "api/reg";
    /** 9:用户个人信息 */
    public static final String GET_USER_INFO_URL = "api/getmy";
    /** 用户个人信息 修改 */
    public static final String UPDATE_USER_INFO_URL = "api/edituser";
    /** 22:邀请好友权益 */
    public static final String INVITE_FRIEND_URL = "api/mess/userinvite";
    /** 23:邀请好友二维码 */
    public static final String GET_QRCODE_URL = "api/qrcode";
    /** 28:关于  查询 */
    public static final String GETABLOU_URL = "api/appli/getablou";
    /** 29:意见反映 */
    public static final String ADD_TS_URL = "api/order/addcomplaint";
    /** 10:公共银行列表 */
    public static final String GET_BANK_LIST_URL = "api/bank/banklist";
    /** 13:公共提现银行信息 */
    public static final String GET_BANK_INFO = "api/bank/bankfirst";
    /** 8:首页banner */
    public static final String GET_BANNER_URL = "api/reason/getbanner";
    /** 11:添加银行  验证信息 */
    public static final String ADD_BANK_URL = "api/bank/addbank";
    /** 12:编辑银行 */
    public static final String EDIT_BANK_URL = "api/bank/editbank";
    /** 21:删除公共银行卡 */
    public static final String DELETE_BANK_URL = "api/bank/del";
    /** 15:会员收支明细 */
    public static final String GET_BALANCE_LIST_URL = "api/ballog/getuserlist";
    /** 17:申请提现提交数据和验证 */
    public static final String POST_CASH_URL = "api/with/addpost";
    /** 28:设置详情 查询 */
    public static final String SETTING_URL = "api/appli/getablou";
    /** 19:商品列表获取 */
    public static final String GOODS_LIST_URL = "api/commo/getlistpg";
    /** 20:商品详情 */
    public static final String GOODS_DETAIL_URL = "api/commo/getfirst";
    /** 7:商品加入购物车，删除购物车 */
    public static final String ADD_OR_DELETE_SHOP_URL = "api/commo/shopping_cart";
    /** 取消购物车 api/commo/shopping_del*/
    public static final String DELETE_FROM_SHOP = "api/commo/shopping_del";
    /** 首页商品加入，商品加入和取消购物车需要首页顶部数量更新 api/commo/sumshoping*/
    public static final String GET_SHOPLISTNUMBER_URL = "api/commo/sumshoping";
    /** 22:商品推荐网点 */
    public static final String PRODUCT_LIST_URL = "api/appli/applic_prod";
    /** 24:推荐网点申请 */
    public static final String APPLY_PRODUCT_URL = "api/appli/areathree";
    /** 25:投诉理由 */
    public static final String GET_REASON_URL = "api/reason/getlist";
    /** 34:发送验证码 */
    public static final String SEND_SMS_URL = "api/mobileCode";
    /** 30:商品类目 */
    public static final String GET_LIST_TYPE_URL = "api/commo/getlisttype";
    /** 31:图片上传 */
    public static final String UPLOAD_IMAGE_URL = "api/upload";
    /**
     * Read by FoodService.getSelectLike, which posts a company string and sign and expects a plain
     * List of CompanyBean, not a paged CommListBean like the address lists below.
     */
    public static final String SELECT_LIKE_URL = "api/address/selectlike";

    /***************購物車配置**********************/
    /** 购物车列表 */
    public static final String SHOP_LIST_URL = "api/commo/shop_list";
    /** 选择优惠券列表 */
    public static final String SELECT_COUP_LIST_URL = "api/coup/getmyavai";
    /** 清空购物车*/
    public static final String SHOP_CLEAR_URL = "api/commo/shop_dele";

    /**************用户优惠券配置*******************/
    /** 用户优惠券列表 */
    public static final String COUP_LIST_URL = "api/coup/getmylist";

    /*****************用户收藏配置*****************/
    /**收藏列表*/
    public static final String COLLECT_LIST_URL = "api/coll/getlist";
    /**删除收藏*/
    public static final String CANCEL_COLLECT_GOODS_URL = "api/coll/delcollection";
    /** 新增收藏*/
    public static final String COLLECT_GOODS_URL = "api/coll/addcollection";

    /************************收货地址配置*******************/
        /** 结算中心获取公共地址列表 */
        public static final String GET_FIRST_ADDRESS = "api/address/getfirst";
    /** 公共地址列表 */
    public static final String GET_ADDRESS_LIST_URL = "api/address/getlist";
    /** 编辑公共地址 */
    public static final String EDIT_ADDRESS_URL = "api/address/editpost";
    /** 添加公共地址 */
    public static final String ADD_ADDRESS_URL = "api/address/addpost";
    /**
     * Backs FoodService.getOrderAddressList; it posts the same user_id, page and sign keys as
     * addressList on GET_ADDRESS_LIST_URL, so only this path tells the two requests apart.
     */
    public static final String GET_ORDER_ADDRESS_LIST_URL = "api/address/ordergetlist";
    /** 删除公共地址 */
    public static final String DELETE_ADDRESS_URL = "api/address/del";
    /** 下单时获取地址列表*/
    public static final String AREA_ADDRESS_URL = "api/address/getaddress";

    /************************订单管理配置*******************/
    /** 订单列表页获取 */
    public static final String ORDER_LIST_URL = "api/order/getlist";
    /** 公共订单详情 */
    public static final String ORDER_DETAIL = "api/order/getorderfirst";

    /*******************结算中心操作***********************/
    /** 结算中心 */
    public static final String ORDER_JIESUAN_URL = "api/settle/pendsettle";
    /** 微信支付 */
    public static final String WX_PAY_URL = "api/pay/wechat";
    /** 余额支付 */
    public static final String BALANCE_PAY_URL = "api/pay/balancepay";
    /** 支付宝支付&& zfb重新支付 */
    public static final String ZFB_PAY_URL = "api/pay/alipay";

    /****************订单评论***********************/
    /** 添加商品评论*/
    public static final String ADD_COMMONT = "api/order/addcomment";
    /**
     * Backs FoodService.getCommentList, which pages comments by pg_id, the same key the goods
     * detail, cart and collect requests use for a goods item.
     */
    public static final String COMMENT_LIST_URL = "api/commo/getcomment";

}
