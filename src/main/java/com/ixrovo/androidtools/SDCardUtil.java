package com.ixrovo.androidtools;

/**
 * Deprecated. isExternalStorageMounted() tells whether external storage is mounted.
 */
@Deprecated
public class SDCardUtil {
    public static boolean isExternalStorageMounted() {
        return android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState());
    }
}
