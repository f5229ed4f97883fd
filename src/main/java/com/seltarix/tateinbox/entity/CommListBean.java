/*
 * Generic over the row type, so each list endpoint can reuse it with its own bean as T.
 */
package com.seltarix.tateinbox.entity;

import java.util.List;

/**
 * 分页列表。data 为当前页, total 为总条数。
 */
public class CommListBean<T> {

    private String total;
    private List<T> data;

    public String getTotal() {
        return total;
    }

    public List<T> getData() {
        return data;
    }
}
