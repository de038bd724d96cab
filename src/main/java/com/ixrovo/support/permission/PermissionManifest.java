package com.ixrovo.support.permission;

import android.content.Context;

/**
 * PermissionActivity and DefaultPermissionDialogBuilder group permissions by the int from d; the
 * builder drops 0.
 */
public class PermissionManifest {
    public static IManifestHelp manifestHelper;

    public static native String a(Context context, int permission);

    public static native PermissionItem b(Context context, int permission);

    public static native PermissionItem c(Context context, int group);

    public static native int d(String permission);

    public static native void e(IManifestHelp helper);
}
