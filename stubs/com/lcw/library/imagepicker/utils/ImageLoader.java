/*
 * Stand-in for the image-loader interface of ImagePicker (com.lcw.library:imagepicker), which is
 * not served. The app's GlideLoader implements it; the stand-in picker screen calls it to show
 * each thumbnail.
 */
package com.lcw.library.imagepicker.utils;

import android.widget.ImageView;

public interface ImageLoader {

    /**
     * Shows the image file at imagePath (an absolute file path) in imageView.
     */
    void loadImage(ImageView imageView, String imagePath);
}
