/*
 * Empty marker class; the type itself is the signal, with no fields.
 */
package com.seltarix.tateinbox.event;

public class WxPaySucessEvent {
//微信支付成功通知
}
