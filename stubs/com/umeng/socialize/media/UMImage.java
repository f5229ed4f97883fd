/*
 * Stand-in for Umeng share's image media (com.umeng.umsdk:share-core). Umeng share needs the
 * Umeng service and the target apps (WeChat, QQ), which can't be had here; nothing reads the
 * thumbnail, so the drawable resource is not kept.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    public UMImage(Context context, int resId) {
    }
}
