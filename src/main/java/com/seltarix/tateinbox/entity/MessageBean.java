/*
 * Plain holder for one message. Every field is a string, type included, so type is compared as the
 * text "1", "2" or "3".
 */
package com.seltarix.tateinbox.entity;

/**
 * 消息。type: 1 系统, 2 余额, 3 订单 (order 为订单id)
 */
public class MessageBean {

    private String type;
    private String time;
    private String text;
    private String order;

    public String getType() {
        return type;
    }

    public String getTime() {
        return time;
    }

    public String getText() {
        return text;
    }

    public String getOrder() {
        return order;
    }
}
