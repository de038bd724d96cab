package com.ixrovo.support.permission.floatwindow.rom;

import android.content.Context;
import android.content.Intent;

/**
 * Every method is static and native; callers need no instance, and several take only a Context.
 */
public class MiuiUtils {
    public static native int b();
    public static native void a(final Context context);
    public static native void c(final Context context);
    public static native void d(final Context context);
    public static native void e(Context context);
    public static native void f(final Context context);
    public static native boolean g(Intent intent, Context context);
}
