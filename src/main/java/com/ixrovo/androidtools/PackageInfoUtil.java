/*
 * Static pass-throughs that return the app's version code and version name exactly as the support
 * package's PackageInfoUtil reports them.
 */
package com.ixrovo.androidtools;

import android.content.Context;

/**
 * Deprecated. The app's version, as support.util.PackageInfoUtil reads it.
 */
@Deprecated
public class PackageInfoUtil {
    public static int getVersionCode(Context context) {
        return com.ixrovo.support.util.PackageInfoUtil.getVersionCode(context);
    }

    public static String getVersionName(Context context) {
        return com.ixrovo.support.util.PackageInfoUtil.getVersionName(context);
    }
}
