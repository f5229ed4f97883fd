/*
 * Stand-in for Umeng share's image media (com.umeng.umsdk:share-core). Umeng share needs the
 * Umeng service and the target apps (WeChat, QQ), which can't be had here; this only holds the
 * thumbnail's drawable resource.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final int resId;

    public UMImage(Context context, int resId) {
        this.resId = resId;
    }
}
