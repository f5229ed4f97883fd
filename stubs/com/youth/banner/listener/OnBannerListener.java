/* Stand-in for the banner 1.x (com.youth.banner) OnBannerListener (not served for the support library). */
package com.youth.banner.listener;

public interface OnBannerListener {
    /** position is the index in the list given to Banner.setImages. */
    void OnBannerClick(int position);
}
