/*
 * One product type, carrying only its ap_name label.
 */
package com.seltarix.tateinbox.entity;

/**
 * 产品类型
 */
public class ProductBean {

    private String ap_name;

    public String getAp_name() {
        return ap_name;
    }
}
