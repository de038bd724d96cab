/*
 * Opens Flyme's security app on this app's permission page, passing the package name as an extra,
 * and uses the standard app-details settings screen when no activity resolves that intent.
 */
package com.ixrovo.support.permission.floatwindow.rom;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 魅族Flyme
 *
 */
public class MeizuUtils {
    /**
     * Opens Flyme's own permission screen for this app; the system app details page when it is missing.
     */
    public static void openPermissionSettings(final Context context) {
        Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
        intent.setClassName("com.meizu.safe", "com.meizu.safe.security.AppSecActivity");
        intent.putExtra("packageName", context.getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // An empty query result means the security app's activity is absent, so startActivity
        // would fail; the fallback intent needs its own NEW_TASK flag.
        if (context.getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.getPackageName(), null));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
