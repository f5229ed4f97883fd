/*
 * One goods category: c_id identifies it and c_name is its display name.
 */
package com.seltarix.tateinbox.entity;

/**
 * 商品分类
 */
public class GoodsTypeBean {

    private String c_id;
    private String c_name;

    public String getC_id() {
        return c_id;
    }

    public String getC_name() {
        return c_name;
    }
}
