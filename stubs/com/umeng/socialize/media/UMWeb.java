/*
 * Stand-in for Umeng share's web-link media (com.umeng.umsdk:share-core). Umeng share needs the
 * Umeng service and the target apps (WeChat, QQ), which can't be had here; this only holds the
 * link card.
 */
package com.umeng.socialize.media;

public class UMWeb {
    private final String url;
    private final String title;
    private final String description;
    private final UMImage thumb;

    public UMWeb(String url, String title, String description, UMImage thumb) {
        this.url = url;
        this.title = title;
        this.description = description;
        this.thumb = thumb;
    }

    @Override
    public String toString() {
        return "UMWeb{url=" + url + ", title=" + title + "}";
    }
}
