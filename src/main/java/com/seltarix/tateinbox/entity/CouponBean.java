/*
 * One user coupon as sent by the server. Every value, the amounts included, is a string, so any
 * arithmetic first needs parsing.
 */
package com.seltarix.tateinbox.entity;

/**
 * 优惠券
 */
public class CouponBean {

    private String uc_id;        //用户优惠券id
    /**
     * Example: c_full "50" with c_less "10" means 10 off an order of at least 50.
     */
    private String c_full;        //满多少可用
    private String c_less;        //减多少
    private String c_type;
    private String c_pg_arr;
    private String c_title;
    private String c_expired;        //有效期

    public String getUc_id() {
        return uc_id;
    }

    public String getC_full() {
        return c_full;
    }

    public String getC_less() {
        return c_less;
    }

    public String getC_type() {
        return c_type;
    }

    public String getC_pg_arr() {
        return c_pg_arr;
    }

    public String getC_title() {
        return c_title;
    }

    public String getC_expired() {
        return c_expired;
    }
}
