package com.ixrovo.selectpic.util;

import android.app.Activity;

/**
 * Permission helpers that take the permissions as varargs; PermissionCallBack declares no methods.
 */
public class PermissionUtil {

    /**
     * check app permissions.
     */
    public static native boolean a(final Activity activity,
                                   final String... permissions);

    /**
     * app request permissions.
     */
    public static native void b(final Activity activity, int requestCode,
                                final String... permissions);


    public interface PermissionCallBack {
    }
}
