/*
 * Empty marker class whose only information is its type; it carries no data.
 */
package com.seltarix.tateinbox.event;

public class AddBankEvent {
//收款人列表中添加了银行卡后发出此通知给结算中心刷新收款人信息

}
