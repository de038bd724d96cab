/*
 * Static checks of whether runtime permissions are currently granted to the app, built on
 * ContextCompat.checkSelfPermission.
 */
package com.ixrovo.support.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * PermissionActivity treats hasPermission returning false as not granted.
 */
public class PermissionChecker {

    public static boolean hasCameraPermission(Context context) {
        return hasPermission(context, Manifest.permission.CAMERA);
    }

    public static boolean hasStoragePermission(Context context) {
        // True only when both storage permissions are granted.
        return hasPermissions(context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    public static boolean hasRecordAudioPermission(Context context) {
        return hasPermission(context, Manifest.permission.RECORD_AUDIO);
    }

    public static boolean hasPermission(Context context, String permission) {
        // The result is compared with PERMISSION_GRANTED, so any other result counts as missing.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Stops at the first missing permission. An empty array gives true.
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }
}
