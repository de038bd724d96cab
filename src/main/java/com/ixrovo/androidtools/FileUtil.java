package com.ixrovo.androidtools;

import java.io.File;

@Deprecated
public class FileUtil {
    public static String TAG = "FileUtil";

    /**
     * LocalJsonCache.write passes the temp file path here before opening that file.
     */
    public static native File a(String path);

    public static native boolean b(File file);

    public static native String c(String first, String second);

    public static native void d(String path);
}
