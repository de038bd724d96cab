package com.ixrovo.androidtools;

import android.content.Context;

/**
 * Deprecated. It has a single static native method.
 */
@Deprecated
public class PackageInfoUtil {
    public static native int a(Context context);
}
