/*
 * Stand-in for ImagePicker (com.lcw.library:imagepicker), which is not served. It keeps the
 * title and image loader the app chains and opens the stand-in ImagePickerActivity, which returns
 * the picked file as an absolute path under EXTRA_SELECT_IMAGES. The other settings are what the
 * stand-in always does (camera cell, images only, one pick), so they are not read.
 */
package com.lcw.library.imagepicker;

import android.app.Activity;
import android.content.Intent;

import com.lcw.library.imagepicker.utils.ImageLoader;

public class ImagePicker {
    /** Result extra: ArrayList<String> of absolute file paths. */
    public static final String EXTRA_SELECT_IMAGES = "selectItems";

    private static final ImagePicker INSTANCE = new ImagePicker();

    private String title;
    private ImageLoader imageLoader;

    private ImagePicker() {
    }

    public static ImagePicker getInstance() {
        return INSTANCE;
    }

    public ImagePicker setTitle(String title) {
        this.title = title;
        return this;
    }

    /** The first cell always takes a photo with the camera app (true, what the app passes). */
    public ImagePicker showCamera(boolean showCamera) {
        return this;
    }

    /** Image files are always listed (true, what the app passes). */
    public ImagePicker showImage(boolean showImage) {
        return this;
    }

    /** Video files are never listed (false, what the app passes). */
    public ImagePicker showVideo(boolean showVideo) {
        return this;
    }

    /** Only images are listed, so the types cannot mix (true, what the app passes). */
    public ImagePicker setSingleType(boolean singleType) {
        return this;
    }

    /** A tap picks one file and closes (1, what the app passes). */
    public ImagePicker setMaxCount(int maxCount) {
        return this;
    }

    public ImagePicker setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    /**
     * Opens the picker; the result comes to activity.onActivityResult with requestCode,
     * RESULT_OK and the paths under EXTRA_SELECT_IMAGES.
     */
    public void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ImagePickerActivity.class), requestCode);
    }

    String getTitle() {
        return title;
    }

    ImageLoader getImageLoader() {
        return imageLoader;
    }
}
