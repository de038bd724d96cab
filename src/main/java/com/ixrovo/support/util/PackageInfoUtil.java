/*
 * Reads this app's package name, version name and version code from the package manager. Both
 * version getters go through getPackageInfo, which looks up the app's own package with no flags
 * and returns null on any exception, so the getters fall back to "" or 0.
 */
package com.ixrovo.support.util;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * This app's package name and version, read from the package manager. A failed lookup gives ""
 * or 0.
 */
public final class PackageInfoUtil {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // A package that declares no versionName also gives "", so callers never get null.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
