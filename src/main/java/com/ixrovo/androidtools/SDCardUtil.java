package com.ixrovo.androidtools;

/**
 * Deprecated. a() tells whether external storage is mounted.
 */
@Deprecated
public class SDCardUtil {
    public static boolean a() {
        return android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState());
    }
}
