package com.ixrovo.support.permission;

import android.content.Context;

/**
 * Every method is static and native, so this class only declares their Java signatures.
 */
public class PermissionSharePreference {
    public static native boolean b(Context context, int permissionType);
    public static native void d(Context context, int permissionType, boolean enabled);
    public static native boolean a(Context context, String fileName, String key, boolean defaultValue);
    public static native void c(Context context, String fileName, String key, boolean value);
}
