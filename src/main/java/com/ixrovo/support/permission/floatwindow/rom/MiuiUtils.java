package com.ixrovo.support.permission.floatwindow.rom;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Every method is static; callers need no instance, and several take only a Context.
 */
public class MiuiUtils {
    /** MIUI version from ro.miui.ui.version.name ("V8" gives 8); -1 when unknown. */
    public static int getMiuiVersion() {
        String version = RomUtils.getSystemProperty("ro.miui.ui.version.name");
        if (version != null) {
            try {
                return Integer.parseInt(version.substring(1));
            } catch (Exception e) {
                // not a MIUI version name
            }
        }
        return -1;
    }
    /** Opens the permission screen that fits the MIUI version. */
    public static void applyMiuiPermission(final Context context) {
        int versionCode = getMiuiVersion();
        if (versionCode == 5) {
            goToPermissionActivityV5(context);
        } else if (versionCode == 6) {
            goToPermissionActivityV6(context);
        } else if (versionCode == 7) {
            goToPermissionActivityV7(context);
        } else if (versionCode >= 8) {
            goToPermissionActivityV8(context);
        }
    }
    /** MIUI V5: the app details page. */
    public static void goToPermissionActivityV5(final Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (isIntentAvailable(intent, context)) {
            context.startActivity(intent);
        }
    }
    /** MIUI V6: the security center's app permissions editor. */
    public static void goToPermissionActivityV6(final Context context) {
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
        intent.putExtra("extra_pkgname", context.getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (isIntentAvailable(intent, context)) {
            context.startActivity(intent);
        }
    }
    /** MIUI V7: same editor as V6. */
    public static void goToPermissionActivityV7(Context context) {
        goToPermissionActivityV6(context);
    }
    /** MIUI V8 and later: the PermissionsEditorActivity, else the V6 one. */
    public static void goToPermissionActivityV8(final Context context) {
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
        intent.putExtra("extra_pkgname", context.getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (isIntentAvailable(intent, context)) {
            context.startActivity(intent);
        } else {
            goToPermissionActivityV6(context);
        }
    }
    public static boolean isIntentAvailable(Intent intent, Context context) {
        return intent != null && !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}
