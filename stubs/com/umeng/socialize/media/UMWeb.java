/*
 * Stand-in for Umeng share's web-link media (com.umeng.umsdk:share-core). Umeng share needs the
 * Umeng service and the target apps (WeChat, QQ), which can't be had here; this only holds the
 * link's url and title (shown by toString). The description and thumbnail are not kept.
 */
package com.umeng.socialize.media;

public class UMWeb {
    private final String url;
    private final String title;

    public UMWeb(String url, String title, String description, UMImage thumb) {
        this.url = url;
        this.title = title;
    }

    @Override
    public String toString() {
        return "UMWeb{url=" + url + ", title=" + title + "}";
    }
}
