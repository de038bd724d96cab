package com.ixrovo.support.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * PermissionActivity treats d returning false as not granted.
 */
public class PermissionChecker {

    public static boolean hasCameraPermission(Context context) {
        return d(context, Manifest.permission.CAMERA);
    }

    public static boolean hasStoragePermission(Context context) {
        return hasPermissions(context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    public static boolean c(Context context) {
        return d(context, Manifest.permission.RECORD_AUDIO);
    }

    public static boolean d(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (!d(context, permission)) {
                return false;
            }
        }
        return true;
    }
}
