/*
 * Filled from the response JSON; a_text holds the HTML to display.
 */
package com.seltarix.tateinbox.entity;

/**
 * 协议/关于我们 (HTML)
 */
public class AdBean {

    private String a_text;

    public String getA_text() {
        return a_text;
    }
}
