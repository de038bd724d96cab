package com.framework.bricks.platformutil;

import android.content.Context;

/**
 * Every method here is native and implemented outside Java.
 */
public class RootUtils {

    public static native boolean b(Context ctx);

    public static native boolean c(Context ctx);

    public static native boolean d(Context ctx, String packageName);

    public static native String a();
}
