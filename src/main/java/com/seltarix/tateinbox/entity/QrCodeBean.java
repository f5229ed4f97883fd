package com.seltarix.tateinbox.entity;

/**
 * 邀请二维码。The JSON key keeps the capitals of QRcode.
 */
public class QrCodeBean {

    private String QRcode;        //相对路径

    public String getQRcode() {
        return QRcode;
    }
}
