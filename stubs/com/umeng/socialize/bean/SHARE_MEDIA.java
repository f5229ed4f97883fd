/*
 * Stand-in for Umeng share's platform enum (com.umeng.umsdk:share-core). Umeng share needs the
 * Umeng service and the target apps (WeChat, QQ), which can't be had here.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ,
    QZONE
}
