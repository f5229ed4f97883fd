/* Stand-in for the maker's private common library com.me.commlib (not served): CameraImageBean. */
package com.me.commlib.view.camera;

import android.net.Uri;

/**
 * Holds the Uri the camera writes its photo to.
 */
public class CameraImageBean {

    private static final CameraImageBean INSTANCE = new CameraImageBean();

    private Uri path;

    public static CameraImageBean getInstance() {
        return INSTANCE;
    }

    public Uri getPath() {
        return path;
    }

    public void setPath(Uri path) {
        this.path = path;
    }
}
