/*
 * STAND-IN for the dynamic-load-apk library (com.ryg.dynamicload), which no package registry
 * serves. Only what the app calls: a loaded plugin APK, its package name and declared entry.
 */
package com.ryg.dynamicload.internal;

import android.content.pm.PackageInfo;

public class DLPluginPackage {
    public String packageName;
    public String defaultActivity;
    public String dexPath;
    public PackageInfo packageInfo;

    public DLPluginPackage(String dexPath, PackageInfo packageInfo) {
        this.dexPath = dexPath;
        this.packageInfo = packageInfo;
        this.packageName = packageInfo.packageName;
        if (packageInfo.activities != null && packageInfo.activities.length > 0) {
            this.defaultActivity = packageInfo.activities[0].name;
        }
    }
}
