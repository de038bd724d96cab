package com.ixrovo.androidtools.pajktools;

import android.content.Context;

/**
 * Both lookups take a Context and return a directory path as a String.
 */
@Deprecated
public class FileConstants {

    public static native final String getCacheDirPath(final Context context);

    public static native final String getFilesDirPath(final Context context);

}
