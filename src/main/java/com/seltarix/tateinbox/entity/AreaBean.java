/*
 * One area from the server: title names it, and lists holds its StreetBean streets.
 */
package com.seltarix.tateinbox.entity;

import java.util.List;

/**
 * 区域及其街道
 */
public class AreaBean {

    private String title;
    private List<StreetBean> lists;

    public String getTitle() {
        return title;
    }

    public List<StreetBean> getLists() {
        return lists;
    }
}
