package com.ixrovo.support.permission;

import android.content.Context;

/**
 * PermissionActivity treats d returning false as not granted.
 */
public class PermissionChecker {

    public static native boolean a(Context context);

    public static native boolean b(Context context);

    public static native boolean c(Context context);

    public static native boolean d(Context context, String permission);

    public static native boolean e(Context context, String[] permissions);
}
