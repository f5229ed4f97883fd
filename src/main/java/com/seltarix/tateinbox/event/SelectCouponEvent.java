/*
 * Event pairing a CouponBean with an int type code; the constructor sets both public fields, and
 * neither is checked.
 */
package com.seltarix.tateinbox.event;

import com.seltarix.tateinbox.entity.CouponBean;

/**
 * 结算中心选择优惠券后通知购物车更新优惠券信息
 * type:0结算中心；1购物车
 */
public class SelectCouponEvent {

    public CouponBean couponBean;
    public int type;

    public SelectCouponEvent(CouponBean couponBean, int type) {
        this.type = type;
        this.couponBean = couponBean;
    }

}
