/*
 * Wraps the OrderBean found under the response's order key.
 */
package com.seltarix.tateinbox.entity;

/**
 * 订单详情
 */
public class OrderResultBean {

    private OrderBean order;

    public OrderBean getOrder() {
        return order;
    }
}
