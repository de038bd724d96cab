/*
 * Static helpers for the update service: preference flags in one private SharedPreferences file,
 * the download folder and its package file, MD5 checks, network and storage checks, the progress
 * notification, and handing the finished package to the system installer. Nothing here holds state
 * in memory. Every flag is read from or written to the preferences on each call, so the flags
 * persist after the service stops.
 */
package com.ixrovo.appupgrade.service;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.gson.Gson;

import com.ixrovo.appupgrade.R;
import com.ixrovo.appupgrade.entity.AppUpdateInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Map;

public class AppUpdateHelper {
    public static final String PREFS = "app_update";
    /**
     * Name of the verified package; downloads first go to this name plus .tmp and are renamed only
     * after the MD5 matches.
     */
    public static final String APK_NAME = "update.apk";
    public static final String CHANNEL_ID = "app_update";
    /**
     * One id is shared by every state, so each new notification replaces the previous one; it is
     * also the request code of the install PendingIntent.
     */
    public static final int NOTIFY_ID = 0x5550;
    /**
     * Values of the state argument to showNotification.
     */
    public static final int STATE_DOWNLOADING = 0;
    public static final int STATE_DONE = 1;
    public static final int STATE_FAILED = 2;
    /**
     * 50 MiB, that is 52,428,800 bytes; isStorageEnough requires strictly more usable space than
     * this.
     */
    private static final long MIN_FREE_SPACE = 50L * 1024 * 1024;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isUpdateEnabled(Context context) {
        // Defaults to true when never set.
        return prefs(context).getBoolean("update_enabled", true);
    }

    public static void setUpdateEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean("update_enabled", enabled).apply();
    }

    public static boolean isAutoDownload(Context context) {
        // Defaults to false; the service downloads on its own only when this is set and Wi-Fi is
        // connected at the time.
        return prefs(context).getBoolean("auto_download", false);
    }

    /**
     * cache true keeps the info (JSON) for a later start; false forgets any kept one.
     */
    public static void saveUpdateInfo(Context context, AppUpdateInfo info, boolean cache) {
        // A null info is never cached: it removes the stored copy, just as cache false does.
        if (cache && info != null) {
            prefs(context).edit().putString("update_info", new Gson().toJson(info)).apply();
        } else {
            prefs(context).edit().remove("update_info").apply();
        }
    }

    public static File getDownloadDir(Context context) {
        // Uses the external app files folder when available, otherwise the internal files folder,
        // with an upgrade subfolder created when missing.
        File base = context.getExternalFilesDir(null);
        File dir = new File(base != null ? base : context.getFilesDir(), "upgrade");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static boolean isDownloading(Context context) {
        // Persisted flag, set by the service while a download runs and cleared when it ends, fails
        // or the service is destroyed.
        return prefs(context).getBoolean("downloading", false);
    }

    static void setDownloading(Context context, boolean downloading) {
        prefs(context).edit().putBoolean("downloading", downloading).apply();
    }

    /**
     * The package is ready when it is on disk and its MD5 is the one the server gave.
     */
    public static boolean isApkReady(Context context, AppUpdateInfo info) {
        File apk = new File(getDownloadDir(context), APK_NAME);
        // Any missing piece means not ready, and an empty server MD5 never counts as a match.
        if (info == null || !apk.isFile() || TextUtils.isEmpty(info.getPackageMd5())) {
            return false;
        }
        return info.getPackageMd5().equalsIgnoreCase(fileMd5(apk));
    }

    /**
     * Returns the digest as 32 lowercase hex characters, two per byte, or an empty string when the
     * file can't be read. Callers compare case-insensitively, so an uppercase server value still
     * matches.
     */
    public static String fileMd5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int len;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((len = in.read(buffer)) > 0) {
                digest.update(buffer, 0, len);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isMobileNetwork(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Needs an active network that is connected and of mobile type; with no network it returns
        // false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isVersionIgnored(Context context, String version) {
        // A null version is never ignored; otherwise it must exactly equal the stored
        // ignored_version.
        return version != null && version.equals(prefs(context).getString("ignored_version", null));
    }

    public static void ignoreVersion(Context context, String version) {
        prefs(context).edit().putString("ignored_version", version).apply();
    }

    public static boolean isNotifyShown(Context context) {
        // Reports whether the app may post notifications at all, not whether one is currently
        // shown.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * The package goes to the app's own external files folder, which needs no permission from
     * KitKat on.
     */
    public static boolean hasStoragePermission(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                || ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isStorageEnough(Context context) {
        return getDownloadDir(context).getUsableSpace() > MIN_FREE_SPACE;
    }


    public static void showNotification(Context context, int state, int process) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android 8.0 and later a notification needs a channel, so the low-importance
            // channel is created before each post.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.update_channel_name), NotificationManager.IMPORTANCE_LOW));
        }
        // The small icon is the app's own icon when it has one, otherwise the system download
        // icon.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.stat_sys_download)
                .setContentTitle(context.getString(R.string.update_notify_title));
        if (state == STATE_DOWNLOADING) {
            // Progress on a 0 to 100 scale; marked ongoing, so the user can't swipe it away while
            // the download runs.
            builder.setOngoing(true).setProgress(100, process, false)
                    .setContentText(context.getString(R.string.update_downloading_percent, process));
        } else if (state == STATE_DONE) {
            // Tapping the done notification starts AppUpdateService with ACTION_INSTALL.
            // FLAG_UPDATE_CURRENT refreshes an earlier PendingIntent with the same request code,
            // and FLAG_IMMUTABLE keeps the intent fixed.
            Intent intent = new Intent(context, AppUpdateService.class).setAction(AppUpdateService.ACTION_INSTALL);
            builder.setAutoCancel(true).setContentText(context.getString(R.string.update_download_done))
                    .setContentIntent(PendingIntent.getService(context, NOTIFY_ID, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        } else {
            // Any other state value shows the failure text.
            builder.setAutoCancel(true).setContentText(context.getString(R.string.update_download_failed));
        }
        manager.notify(NOTIFY_ID, builder.build());
    }

    public static void cancelNotification(Context context, int process) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            // Cancels the notification whose id is passed; the callers shown pass NOTIFY_ID.
            manager.cancel(process);
        }
    }

    public static void updateNotificationProgress(Context context, int value) {
        showNotification(context, STATE_DOWNLOADING, value);
    }

    public static void clearCache(Context context) {
        // Deletes the files directly in the download folder, then forgets the saved info and the
        // download flag.
        File[] files = getDownloadDir(context).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        saveUpdateInfo(context, null, false);
        setDownloading(context, false);
    }

    public static void showDiskErrorToast(Context context) {
        Toast.makeText(context, R.string.update_disk_error, Toast.LENGTH_LONG).show();
    }

    /**
     * Hands the downloaded package to the system installer through AppUpdateFileProvider.
     */
    public static void installApk(Context context) {
        File apk = new File(getDownloadDir(context), APK_NAME);
        // With no package on disk nothing happens; no MD5 check is made here.
        if (!apk.isFile()) {
            return;
        }
        // The authority is the package name plus .appupgrade.fileprovider, and it must match the
        // provider declared for the app, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".appupgrade.fileprovider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK allows starting an activity from a non-activity context such as the service's
        // application context, and the read grant lets the installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    /**
     * A package left from an earlier update is dropped once nothing newer is offered.
     */
    public static void deleteOldApk(Context context) {
        // Removes the finished package and any partial .tmp file; deleting a missing file just
        // returns false.
        new File(getDownloadDir(context), APK_NAME).delete();
        new File(getDownloadDir(context), APK_NAME + ".tmp").delete();
    }

    public static void reportEvent(Context context, String type, Map<String, Object> map) {
    }
}
