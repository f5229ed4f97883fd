package com.seltarix.tateinbox.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 微信支付下单返回的调起参数, one field per PayReq field. "package" is a Java keyword, so that
 * key is mapped onto packageValue.
 */
public class WxBean {

    private String appid;
    private String partnerid;
    private String prepayid;
    @SerializedName("package")
    private String packageValue;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
