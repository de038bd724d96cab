/*
 * Launches the ColorOS safe-center floating-window list with this app's package name; there is no
 * availability check or fallback, so startActivity throws ActivityNotFoundException when that
 * activity is absent.
 */
package com.ixrovo.support.permission.floatwindow.rom;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class OppoUtils {

    /**
     * Opens ColorOS's floating-window permission list.
     */
    public static void applyPermission(final Context context) {
        Intent intent = new Intent();
        intent.putExtra("packageName", context.getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(new ComponentName("com.coloros.safecenter",
                "com.coloros.safecenter.sysfloatwindow.FloatWindowListActivity"));
        context.startActivity(intent);
    }
}
