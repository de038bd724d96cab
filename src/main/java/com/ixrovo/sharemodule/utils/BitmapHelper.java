/*
 * Decodes, scales and compresses bitmaps, and keeps a disk cache of downloaded images. Each URL
 * maps to one cache file, named from its MD5 hash, inside the module's images directory.
 * getCachedPath and isCached only test whether that file exists. downloadToCache fills it by
 * streaming into a .tmp sibling and renaming it, so the cache name appears only after a download
 * has finished.
 */
package com.ixrovo.sharemodule.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import android.graphics.Matrix;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * ImageUtil keeps a URL only when isCached returns false and then passes it to downloadToCache, dropping any null File.
 */
public class BitmapHelper {
    public static Bitmap decodeFile(String filePath) {
        return BitmapFactory.decodeFile(filePath);
    }
    /**
     * Decodes twice: the first pass reads only the dimensions into opts, and the second decodes
     * the pixels at the sample size chosen from those dimensions.
     */
    public static Bitmap decodeSampledFile(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        opts.inSampleSize = calculateInSampleSize(opts, reqWidth, reqHeight);
        opts.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, opts);
    }
    // largest power of two that keeps both sides at least the requested size
    public static int calculateInSampleSize(BitmapFactory.Options opts, int reqWidth, int reqHeight) {
        // Example: a 1000x800 image with a 200x200 request halves to 500x400, then to 250x200,
        // stops because 125x100 is too small, and returns 4. A non-positive requested size returns
        // 1, the full size.
        int sample = 1;
        if (reqWidth <= 0 || reqHeight <= 0) {
            return sample;
        }
        while (opts.outWidth / (sample * 2) >= reqWidth && opts.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        return sample;
    }
    /**
     * The factors multiply the current size, so 0.5 and 0.5 turn 200x100 into 100x50; filtering is
     * on for smoother results.
     */
    public static Bitmap scaleBitmap(double scaleWidth, double scaleHeight, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postScale((float) scaleWidth, (float) scaleHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
    // size in KB
    public static double getSizeInKB(Bitmap bitmap) {
        // getByteCount measures pixel memory, not file size: a 100x100 ARGB_8888 bitmap is 40000
        // bytes, about 39.06 KB.
        return bitmap.getByteCount() / 1024.0;
    }
    // JPEG bytes; need: recycle the bitmap afterwards
    public static byte[] toJpegBytes(Bitmap bitmap, boolean need) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality is 85 of 100; recycling afterwards works because the stream already holds every
        // compressed byte.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        if (need) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }
    // the module's cache dir for downloaded share images
    public static String getImageCacheDir() {
        // Runs mkdirs on every call; it simply returns false when the directory already exists.
        String dir = FileUtil.getModuleDir() + "images" + File.separator;
        new File(dir).mkdirs();
        return dir;
    }
    public static String moduleName = "share_module";
    // the cache file name of a url
    public static String getCacheFileName(String url) {
        // The same URL always gives the same name, so a cache lookup needs no index.
        return MD5.md5Hex(url) + ".jpg";
    }
    // where saved images go (public pictures dir when the storage is there)
    public static String getImageSaveDir() {
        // Falls back to the module directory when external storage is not writable; unlike
        // getImageCacheDir, this does not create the public directory.
        File dir = EnvironmentUtil.isExternalStorageWritable() ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                : new File(FileUtil.getModuleDir());
        return dir.getAbsolutePath() + File.separator;
    }
    // downloads the url into the cache; null on failure
    public static File downloadToCache(String url) {
        File file = new File(getImageCacheDir(), getCacheFileName(url));
        File tmp = new File(file.getPath() + ".tmp");
        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Both timeouts are 15 seconds; any status other than 200, redirects included, returns
            // null before anything is written.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (conn.getResponseCode() != 200) {
                return null;
            }
            in = conn.getInputStream();
            out = new FileOutputStream(tmp);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            out.close();
            in.close();
            // The rename publishes the file under its cache name; if the rename fails, the method
            // returns null.
            return tmp.renameTo(file) ? file : null;
        } catch (Exception ex) {
            // Any failure, such as a malformed URL or an IO error, discards the partial .tmp file
            // and returns null.
            tmp.delete();
            return null;
        } finally {
            closeQuietly(out);
            closeQuietly(in);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
    /**
     * Swallows close failures so that cleanup never replaces the method's result.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }
    public static boolean isCached(String url) {
        return getCachedPath(url) != null;
    }
    /**
     * Returns null for a null URL or an absent cache file; the file's size and completeness are
     * not checked.
     */
    public static String getCachedPath(String url) {
        if (url == null) {
            return null;
        }
        File file = new File(getImageCacheDir(), getCacheFileName(url));
        return file.exists() ? file.getAbsolutePath() : null;
    }
}
