package com.seltarix.tateinbox.event;

/**
 * 购物车添加或减少
 * 单个个添加，购物车添加，购物车清空，个人中心和商品详情需要知道购物车的数量
 */
public class AddOrDelShopEvent {
}
