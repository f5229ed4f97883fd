package com.seltarix.tateinbox.entity;

/**
 * 接口返回的统一外壳。code 200 成功, 201 没有送餐地址; msg 为提示文字 (支付接口里是订单id); data 为内容。
 */
public class ResultBean<T> {

    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
