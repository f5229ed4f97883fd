/*
 * Event object pairing a company name with a CompanyBean, both set once by the constructor into
 * public fields.
 */
package com.seltarix.tateinbox.event;

import com.seltarix.tateinbox.entity.CompanyBean;

public class AddAddressEvent {

    public String companyName;
    public CompanyBean companyBean;

    public AddAddressEvent(String companyName, CompanyBean bean) {
        this.companyName = companyName;
        this.companyBean = bean;
    }
}
