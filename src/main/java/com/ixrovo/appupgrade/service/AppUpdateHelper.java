package com.ixrovo.appupgrade.service;

import android.content.Context;
import android.widget.Toast;

import com.ixrovo.appupgrade.R;
import com.ixrovo.appupgrade.entity.AppUpdateInfo;

import java.io.File;
import java.util.Map;

/**
 * Static helpers only; every call takes a Context and the class keeps no state of its own.
 */
public class AppUpdateHelper {
    public static native boolean isUpdateEnabled(Context context);

    public static native void setUpdateEnabled(Context context, boolean enabled);

    public static native boolean isAutoDownload(Context context);

    public static native void saveUpdateInfo(Context context, AppUpdateInfo info, boolean cache);

    public static native File getDownloadDir(Context context);

    public static native boolean isDownloading(Context context);

    public static native boolean isApkReady(Context context, AppUpdateInfo info);

    public static native boolean isMobileNetwork(Context context);

    public static native boolean isWifiConnected(Context context);

    public static native boolean isVersionIgnored(Context context, String version);

    public static native boolean isNotifyShown(Context context);

    public static native boolean hasStoragePermission(Context context);

    public static native boolean isStorageEnough(Context context);


    public static native void showNotification(Context context, int state, int process);

    public static native void cancelNotification(Context context, int process);

    public static native void updateNotificationProgress(Context context, int value);

    public static native void clearCache(Context context);

    /**
     * Shows a long toast, so it must be called on a thread with a Looper, normally the main
     * thread.
     */
    public static void showDiskErrorToast(Context context) {
        Toast.makeText(context, R.string.update_disk_error, Toast.LENGTH_LONG).show();
    }

    public static native void installApk(Context context);

    public static native void deleteOldApk(Context context);

    public static void reportEvent(Context context, String type, Map<String, Object> map) {
    }
}
