package com.ixrovo.support.permission.floatwindow.rom;

import android.content.Context;
import android.content.Intent;

/**
 * Both methods are static, so no instance is ever needed.
 */
public class QikuUtils {
    /** Opens 360's permission screen, trying its two known activities. */
    public static void applyPermission(final Context context) {
        Intent intent = new Intent();
        intent.setClassName("com.android.settings", "com.android.settings.Settings$OverlaySettingsActivity");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (!isIntentAvailable(intent, context)) {
            intent.setClassName("com.qihoo360.mobilesafe", "com.qihoo360.mobilesafe.ui.index.AppEnterActivity");
        }
        if (isIntentAvailable(intent, context)) {
            context.startActivity(intent);
        }
    }
    public static boolean isIntentAvailable(Intent intent, Context context) {
        return intent != null && !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}
