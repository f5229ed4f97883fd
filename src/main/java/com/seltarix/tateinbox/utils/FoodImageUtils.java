/*
 * Image helpers. imageUrl turns a server path into a full address using the base_url string
 * resource. The two loaders pass a URL to Glide through the application context, using static
 * options built once when the class loads.
 */
package com.seltarix.tateinbox.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.seltarix.tateinbox.MyApplication;
import com.seltarix.tateinbox.R;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

public class FoodImageUtils {


    private static RequestOptions mOptions;
    private static RequestOptions headMOptions;


    static {
        // The goods and head option sets hold the same settings: center crop, no animation,
        // RGB_565 decoding, and one placeholder that is shown both while loading and on error.
        mOptions = new RequestOptions()
                .centerCrop()
                .dontAnimate()
                .format(DecodeFormat.PREFER_RGB_565)
                .placeholder(R.drawable.iv_no_image_bg)
                .error(R.drawable.iv_no_image_bg);

        headMOptions = new RequestOptions()
                .centerCrop()
                .dontAnimate()
                .format(DecodeFormat.PREFER_RGB_565)
                .placeholder(R.drawable.iv_no_image_bg)
                .error(R.drawable.iv_no_image_bg);
    }

    /**
     * The full address of an image path the server returns, on the host of the base-URL setting.
     */
    public static String imageUrl(String path) {
        // The regex drops one trailing slash from the base and nothing is inserted, so the path
        // must begin with "/". For example, base "host/" with "/a.png" gives "host/a.png".
        return MyApplication.getAppInstance().getString(R.string.base_url).replaceAll("/$", "") + path;
    }

    public static void setGoodsImage(final ImageView iv, String imageUrl) {
        // The application context ties the load to the app's lifetime rather than to any screen's.
        Glide.with(MyApplication.getAppInstance())
                .load(imageUrl)
                .apply(mOptions)
                .into(iv);
    }


    public static void setHeadImage(final QMUIRadiusImageView iv, String imageUrl) {
        Glide.with(MyApplication.getAppInstance())
                .load(imageUrl)
                .apply(headMOptions)
                .into(iv);
    }


}
