package com.seltarix.tateinbox.event;

/**
 * 订单页面刷新；订单详情页面刷新
 */
public class OrderDetailEvent {
}
