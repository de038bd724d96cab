/*
 * Persists, in the private SharedPreferences file pajk_permission_request, one boolean per
 * permission code under the key requested_ plus the code, so code 3 uses requested_3. hasRequested
 * and setRequested build that key and delegate to the generic getBoolean and putBoolean, which
 * open the named file on each call; an unwritten key reads as false.
 */
package com.ixrovo.support.permission;

import android.content.Context;

/**
 * Remembers, per permission code, whether the app has asked for it before.
 */
public class PermissionSharePreference {
    public static boolean hasRequested(Context context, int permissionType) {
        return getBoolean(context, "pajk_permission_request", "requested_" + permissionType, false);
    }
    public static void setRequested(Context context, int permissionType, boolean enabled) {
        putBoolean(context, "pajk_permission_request", "requested_" + permissionType, enabled);
    }
    public static boolean getBoolean(Context context, String fileName, String key, boolean defaultValue) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }
    public static void putBoolean(Context context, String fileName, String key, boolean value) {
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
