package com.ixrovo.data.sharedpreference;

import android.content.Context;

/**
 * 封装SharedPreference的设置与读取
 */
public class SharedPreferenceUtil {

    /**
     * Only static methods here, so any Context a caller passes is used for that one call.
     */
    public static native int a(Context context);

    public static native boolean b(Context context, String key, boolean defValue);

    public static native boolean c(String name, Context context, String key, boolean defValue);

    public static native int d(Context context, String key);

    public static native int e(String name, Context context, String key);

    public static native String f(Context context);

    public static native int g(Context context);

    public static native String h(String name, Context context, String key);

    public static native boolean i(Context context);

    public static native void j(Context context, String key, int value);

    public static native void k(Context context, String key, boolean value);

    public static native void l(String name, Context context, String key, int value);

    public static native void m(String name, Context context, String key, String value);

    public static native void n(String name, Context context, String key, boolean value);

    public static native void o(Context context, String key);

    public static native void p(Context context);

    public static native void q(Context context, boolean enabled);

    public static native void r(Context context);
}
