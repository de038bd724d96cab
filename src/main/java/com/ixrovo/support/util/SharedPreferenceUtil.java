package com.ixrovo.support.util;

import android.content.Context;

/**
 * Every accessor is native, so this class fixes only the signatures. Getters come with a
 * caller-given default (g, c, e, a) or without one (f, b, d). Boolean has only the default form.
 */
public final class SharedPreferenceUtil {

    public static native void j(Context context, String fileName, String key, String value);

    public static native void h(Context context, String fileName, String key, int value);

    public static native void i(Context context, String fileName, String key, long value);

    public static native void k(Context context, String fileName, String key, boolean value);

    public static native String f(Context context, String fileName, String key);

    public static native int b(Context context, String fileName, String key);

    public static native long d(Context context, String fileName, String key);

    public static native String g(Context context, String fileName, String key, String def);

    public static native int c(Context context, String fileName, String key, int def);

    public static native long e(Context context, String fileName, String key, long def);

    public static native boolean a(Context context, String fileName, String key, boolean def);


}
