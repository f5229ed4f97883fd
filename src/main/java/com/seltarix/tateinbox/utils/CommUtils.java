/*
 * Saves a remote image into the device gallery. savePhoto starts a thread that creates the
 * Pictures folder if needed and streams the image through download into a time-named file. It then
 * asks the media scanner to index the file and posts a success or failure toast to the main
 * thread. download throws on any non-200 status or I/O error; savePhoto then deletes the partial
 * file and skips the scan, so a failed save leaves no broken image behind.
 */
package com.seltarix.tateinbox.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.me.commlib.utils.MyToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class CommUtils {

    /**
     * 保存图片到相册: downloads url on a worker thread into the public Pictures folder, lets the
     * media scanner add it to the gallery and toasts the outcome on the main thread. Callers hold
     * the storage permission.
     */
    public static void savePhoto(Context context, final String url) {
        // The application context is used so the thread keeps no reference to an Activity while it
        // runs.
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = null;
                try {
                    File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    // Example: a save at 1700000000000 ms is written as food_1700000000000.jpg.
                    file = new File(dir, "food_" + System.currentTimeMillis() + ".jpg");
                    download(url, file);
                } catch (Exception e) {
                    MyLogUtils.error(e.toString());
                    if (file != null) {
                        file.delete();
                    }
                    file = null;
                }
                // saved is the final copy that the toast Runnable needs; it is null exactly when
                // the save failed.
                final File saved = file;
                if (saved != null) {
                    MediaScannerConnection.scanFile(appContext, new String[]{saved.getAbsolutePath()}, null, null);
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (saved != null) {
                            MyToastUtils.showSuccessToast("图片已保存至" + saved.getAbsolutePath());
                        } else {
                            MyToastUtils.showErrorToast("图片保存失败");
                        }
                    }
                });
            }
        }).start();
    }

    private static void download(String url, File file) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // A 15-second limit applies to connecting and to each read, so a stalled server ends in
        // the failure toast instead of a hung thread.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try {
            // Any status other than 200, even another 2xx code, counts as a failure.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception("download failed: " + connection.getResponseCode() + " " + url);
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } finally {
                out.close();
                in.close();
            }
        } finally {
            // disconnect runs even when the status check throws.
            connection.disconnect();
        }
    }
}
