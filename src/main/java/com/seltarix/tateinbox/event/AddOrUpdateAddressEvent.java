/*
 * Empty marker class: its type is the whole message, with no payload.
 */
package com.seltarix.tateinbox.event;

public class AddOrUpdateAddressEvent {
//管理地址中添加或减少了地址需要刷新结算中心的收货人信息
}
