/*
 * Event wrapping one BankBean in a public field set by the constructor.
 */
package com.seltarix.tateinbox.event;

import com.seltarix.tateinbox.entity.BankBean;

/**
 * 处理管理银行后选择银行卡更新结算中心的信息
 */
public class SelectBankEvent {

    public BankBean bankBean;

    public SelectBankEvent(BankBean bankBean) {
        this.bankBean = bankBean;
    }
}
