/*
 * Banner loader that expects each banner item to be a BannerBean and loads its b_img path, made
 * absolute by FoodImageUtils.imageUrl, through Glide.
 */
package com.seltarix.tateinbox.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.seltarix.tateinbox.R;
import com.seltarix.tateinbox.entity.BannerBean;
import com.youth.banner.loader.ImageLoader;

public class BannerImageLoader extends ImageLoader {

    private RequestOptions mOptions;

    public BannerImageLoader() {
        // The options are built once per loader: center crop, no animation, RGB_565 decoding for
        // half the memory of ARGB_8888, and the banner drawable both while loading and on error.
        mOptions = new RequestOptions()
                .centerCrop()
                .dontAnimate()
                .format(DecodeFormat.PREFER_RGB_565)
                .placeholder(R.mipmap.home_top_banner)
                .error(R.mipmap.home_top_banner);
    }

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // An item that is not a BannerBean makes the cast throw ClassCastException.
        Glide.with(context)
                .load(FoodImageUtils.imageUrl(((BannerBean) path).getB_img()))
                .apply(mOptions)
                .into(imageView);
    }
}
