package com.ixrovo.sharemodule.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * ImageUtil keeps a URL only when l returns false and then passes it to c, dropping any null File.
 */
public class BitmapHelper {
    public static native Bitmap i(String filePath);

    public static native Bitmap j(String path, int reqWidth, int reqHeight);

    public static native int b(BitmapFactory.Options opts, int reqWidth, int reqHeight);

    public static native Bitmap k(double scaleWidth, double scaleHeight, Bitmap bitmap);

    public static native double h(Bitmap bitmap);

    public static native byte[] a(Bitmap bitmap, boolean need);

    public static native String e();

    public static String moduleName = "share_module";

    public static native String f();

    public static native String g();

    public static native File c(String url);

    public static native boolean l(String url);

    public static native String d(String url);
}
