package com.ixrovo.sharemodule.utils;

import android.os.Environment;

public class EnvironmentUtil {

    // external storage mounted and writable
    public static boolean isExternalStorageWritable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
