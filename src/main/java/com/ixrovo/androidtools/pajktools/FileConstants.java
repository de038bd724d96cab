/*
 * Returns absolute paths of the app's private cache and files directories from the given Context;
 * a null Context throws NullPointerException.
 */
package com.ixrovo.androidtools.pajktools;

import android.content.Context;

@Deprecated
public class FileConstants {

    public static final String getCachePath(final Context context) {
        return context.getCacheDir().getAbsolutePath();
    }

    public static final String getFilesDirPath(final Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

}
