/*
 * One complaint reason; r_name is the text the user picks from.
 */
package com.seltarix.tateinbox.entity;

/**
 * 投诉原因
 */
public class ReasonBean {

    private String r_name;

    public String getR_name() {
        return r_name;
    }
}
