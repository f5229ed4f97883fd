/* Stand-in for the banner 1.x (com.youth.banner) ImageLoader (not served for the support library). */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/** Loads one list element into the ImageView of a banner page (Banner makes the view). */
public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
