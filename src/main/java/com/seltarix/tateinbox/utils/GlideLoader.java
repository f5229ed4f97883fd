/*
 * Adapts the image picker's loader callback to Glide, so each picked file path is drawn straight
 * into the given view with one shared set of display options.
 */
package com.seltarix.tateinbox.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lcw.library.imagepicker.utils.ImageLoader;
import com.seltarix.tateinbox.R;

/**
 * Image loader handed to ImagePicker: shows each picked file with Glide.
 */
public class GlideLoader implements ImageLoader {

    /**
     * Built once per loader and reused by every loadImage call: it crops to fill the view, skips
     * the fade, and shows the same drawable while loading and on failure.
     */
    private RequestOptions mOptions = new RequestOptions()
            .centerCrop()
            .dontAnimate()
            .placeholder(R.drawable.iv_no_image_bg)
            .error(R.drawable.iv_no_image_bg);

    @Override
    public void loadImage(ImageView imageView, String imagePath) {
        Glide.with(imageView.getContext()).load(imagePath).apply(mOptions).into(imageView);
    }
}
