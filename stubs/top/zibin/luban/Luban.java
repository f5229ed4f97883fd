/*
 * Stand-in for Luban (top.zibin:Luban), the image compressor, which is not served. It compresses
 * for real on a background thread: decodes with BitmapFactory at a power-of-two inSampleSize,
 * turns the picture upright from its EXIF orientation and writes a JPEG into the target
 * directory; files not larger than ignoreBy KB are returned as they are. The listener is called
 * on the main Looper.
 */
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * A Builder gathers paths and settings from with() until launch(); each path then gets an onStart
 * post to the main thread and a job on one shared daemon thread. Jobs from every builder run in
 * order on that thread, so results arrive in load order. A missing or undecodable file, or a
 * directory that cannot be made, reaches onError instead of onSuccess.
 */
public class Luban {
    /** The longer side is halved while it stays at least this long. */
    private static final int TARGET_LONG_SIDE = 1280;
    private static final int JPEG_QUALITY = 60;
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "luban");
            thread.setDaemon(true);
            return thread;
        }
    });

    private Luban() {
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private final List<String> paths = new ArrayList<>();
        private int ignoreByKb = 100;
        private String targetDir;
        private OnCompressListener listener;

        Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder load(String path) {
            paths.add(path);
            return this;
        }

        /** Files of at most this many KB are not compressed. */
        public Builder ignoreBy(int kb) {
            ignoreByKb = kb;
            return this;
        }

        public Builder setTargetDir(String dir) {
            targetDir = dir;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        /** Compresses each loaded file in turn; one onSuccess or onError per file. */
        public void launch() {
            final Handler main = new Handler(Looper.getMainLooper());
            final File dir = targetDir != null ? new File(targetDir) : context.getCacheDir();
            final long ignoreBytes = ignoreByKb * 1024L;
            for (final String path : paths) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onStart();
                        }
                    }
                });
                EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        File result = null;
                        Throwable error = null;
                        try {
                            result = compress(new File(path), dir, ignoreBytes);
                        } catch (IOException | RuntimeException e) {
                            error = e;
                        }
                        final File file = result;
                        final Throwable e = error;
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener == null) {
                                    return;
                                }
                                if (e != null) {
                                    listener.onError(e);
                                } else {
                                    listener.onSuccess(file);
                                }
                            }
                        });
                    }
                });
            }
        }
    }

    static File compress(File source, File dir, long ignoreBytes) throws IOException {
        if (!source.isFile()) {
            throw new IOException("no such image file: " + source);
        }
        if (source.length() <= ignoreBytes) {
            return source;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(source, options);
        int longSide = Math.max(options.outWidth, options.outHeight);
        if (longSide <= 0) {
            throw new IOException("not a decodable image: " + source);
        }
        int sampleSize = 1;
        while (longSide / (sampleSize * 2) >= TARGET_LONG_SIDE) {
            sampleSize *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = decode(source, options);
        if (bitmap == null) {
            throw new IOException("not a decodable image: " + source);
        }
        int degrees;
        try (InputStream in = new FileInputStream(source)) {
            degrees = new ExifInterface(in).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        }
        degrees = degrees == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                : degrees == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                : degrees == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        if (degrees != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File target = new File(dir, System.currentTimeMillis() + "_" + (int) (Math.random() * 1000) + ".jpg");
        try (OutputStream out = new FileOutputStream(target)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out)) {
                throw new IOException("cannot encode " + source);
            }
        }
        bitmap.recycle();
        return target;
    }

    private static Bitmap decode(File source, BitmapFactory.Options options) throws IOException {
        try (InputStream in = new FileInputStream(source)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }
}
