package com.ixrovo.data.sharedpreference;

import android.content.Context;

/**
 * Holds only static entry points and no instance state, so callers never need an instance.
 */
public class SharePreBase {

    public static native void a(Context context);

    public static native void b(Context context);

    public static native void c(Context context);

    public static native void d(String key, Context context);

    public static native void e(String name, Context context, String key, int value);
}
