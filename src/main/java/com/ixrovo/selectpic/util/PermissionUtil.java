/*
 * Thin wrappers over the AndroidX permission calls: one checks that every listed permission is
 * granted, the other asks the system for them, and the results reach the activity's
 * onRequestPermissionsResult under requestCode.
 */
package com.ixrovo.selectpic.util;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionUtil {

    /**
     * check app permissions.
     */
    public static boolean hasPermissions(final Activity activity,
                                         final String... permissions) {
        // Stops at the first permission not granted; an empty list returns true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * app request permissions.
     */
    public static void requestPermissions(final Activity activity, int requestCode,
                         final String... permissions) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }


    public interface PermissionCallBack {
    }
}
