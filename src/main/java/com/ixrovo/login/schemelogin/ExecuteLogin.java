package com.ixrovo.login.schemelogin;

import android.content.Context;

/**
 * Static entry points with native bodies; all take a Context except j. LoginSchemeImpl routes to
 * b, e, g and h and returns their result as its own.
 */
public class ExecuteLogin {
    public static native void a(Context context);

    public static native boolean b(Context context);

    public static native boolean c(Context context);

    public static native boolean d(Context context, boolean flag);

    public static native boolean e(Context context);

    public static native boolean f(Context context);

    public static native boolean g(Context context, int code);

    public static native boolean h(Context context);

    public static native void i(Context context);

    public static native void j();

    public static native void k(Context context);
}
