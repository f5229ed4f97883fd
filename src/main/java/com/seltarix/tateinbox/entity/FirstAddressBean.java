/*
 * Pairs the type code with the AddressBean in data; the type code tells whether that address can
 * be used.
 */
package com.seltarix.tateinbox.entity;

/**
 * type: "0" 有地址, "1" 公司地址需补充联系人, "2" 没有地址
 */
public class FirstAddressBean {

    private String type;
    private AddressBean data;

    public String getType() {
        return type;
    }

    public AddressBean getData() {
        return data;
    }
}
