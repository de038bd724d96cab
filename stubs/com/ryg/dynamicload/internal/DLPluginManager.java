/*
 * STAND-IN for the dynamic-load-apk library (com.ryg.dynamicload), which no package registry
 * serves. Only what the app calls. loadApk reads the plugin APK's manifest through
 * PackageManager.getPackageArchiveInfo (no code is loaded from it); startPluginActivityForResult
 * checks that the plugin is loaded and declares the activity, then starts that activity class by
 * name, where the real library would start it inside its proxy activity.
 */
package com.ryg.dynamicload.internal;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class DLPluginManager {
    public static final int START_RESULT_SUCCESS = 0;
    public static final int START_RESULT_NO_PKG = 1;
    public static final int START_RESULT_NO_CLASS = 2;

    private static DLPluginManager instance;
    private final Context context;
    private final Map<String, DLPluginPackage> packages = new HashMap<>();

    private DLPluginManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DLPluginManager getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new DLPluginManager(context);
        }
        return instance;
    }

    /** Returns the plugin in the APK at dexPath, or null when it is no readable APK. */
    public DLPluginPackage loadApk(String dexPath) {
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(dexPath, PackageManager.GET_ACTIVITIES);
        if (info == null) {
            return null;
        }
        DLPluginPackage pluginPackage = new DLPluginPackage(dexPath, info);
        packages.put(info.packageName, pluginPackage);
        return pluginPackage;
    }

    public int startPluginActivityForResult(Context context, DLIntent dlIntent, int requestCode) {
        DLPluginPackage pluginPackage = packages.get(dlIntent.getPluginPackage());
        if (pluginPackage == null) {
            return START_RESULT_NO_PKG;
        }
        String className = TextUtils.isEmpty(dlIntent.getPluginClass()) ? pluginPackage.defaultActivity : dlIntent.getPluginClass();
        boolean declared = false;
        if (pluginPackage.packageInfo.activities != null) {
            for (ActivityInfo activity : pluginPackage.packageInfo.activities) {
                declared |= activity.name.equals(className);
            }
        }
        if (!declared) {
            return START_RESULT_NO_CLASS;
        }
        dlIntent.setClassName(pluginPackage.packageName, className);
        if (context instanceof Activity && requestCode >= 0) {
            ((Activity) context).startActivityForResult(dlIntent, requestCode);
        } else {
            dlIntent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(dlIntent);
        }
        return START_RESULT_SUCCESS;
    }
}
