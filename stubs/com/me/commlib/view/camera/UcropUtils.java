/* Stand-in for the maker's private common library com.me.commlib (not served): UcropUtils. */
package com.me.commlib.view.camera;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.me.commlib.utils.Utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * File helpers for taking and cropping photos.
 */
public class UcropUtils {

    /**
     * Where camera photos go; callers create it with mkdirs().
     */
    public static String CAMERA_PHOTO_DIR = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/";

    /**
     * A new, not yet existing file in the app's cache directory for the crop output.
     */
    public static File createCropFile() {
        return new File(Utils.getApp().getCacheDir(), getFileNameByTime("CROP", "jpg"));
    }

    /**
     * The file path behind a file: or content: Uri, or null when it cannot be found.
     */
    public static String getRealFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
        if (cursor != null) {
            int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            if (cursor.moveToFirst() && index > -1) {
                path = cursor.getString(index);
            }
            cursor.close();
        }
        return path;
    }

    public static File getFileByPath(String filePath) {
        return TextUtils.isEmpty(filePath) ? null : new File(filePath);
    }

    /**
     * A name like "IMG_20240101_120000.jpg".
     */
    public static String getFileNameByTime(String prefix, String extension) {
        return prefix + "_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "." + extension;
    }
}
