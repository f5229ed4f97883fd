/*
 * Event wrapping one chosen AddressBean in a public field set by the constructor.
 */
package com.seltarix.tateinbox.event;

import com.seltarix.tateinbox.entity.AddressBean;

/**
 * 管理地址后选择地址需要更新结算中心
 */
public class SelectAddressEvent {

    public AddressBean addressBean;

    public SelectAddressEvent(AddressBean bean) {
        this.addressBean = bean;
    }

}
