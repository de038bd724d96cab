/*
 * Opens a Huawei system-manager screen for this app's window permission, choosing the activity by
 * EMUI version and falling back to the notification manager activity when the first launch throws.
 */
package com.ixrovo.support.permission.floatwindow.rom;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Huawei Utils
 */
public class HuaweiUtils {

    /**
     * Opens the EMUI floating-window manager (the 3.1 one on EMUI 3.1, else the addviewmonitor one).
     */
    public static void applyPermission(final Context context) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Exact double match: only a parsed 3.1 picks the main activity, and an unreadable version
        // reads as 4.0 and takes the other branch.
        if (RomUtils.getEmuiVersion() == 3.1) {
            intent.setComponent(new ComponentName("com.huawei.systemmanager",
                    "com.huawei.systemmanager.SystemManagerMainActivity"));
        } else {
            intent.setComponent(new ComponentName("com.huawei.systemmanager",
                    "com.huawei.systemmanager.addviewmonitor.AddViewMonitorActivity"));
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            intent.setComponent(new ComponentName("com.huawei.systemmanager",
                    "com.huawei.notificationmanager.ui.NotificationManagmentActivity"));
            context.startActivity(intent);
        }
    }
}
