/*
 * Unlike most beans here, num is an int rather than a string.
 */
package com.seltarix.tateinbox.entity;

/**
 * 购物车数量
 */
public class NumBean {

    private int num;

    public int getNum() {
        return num;
    }
}
