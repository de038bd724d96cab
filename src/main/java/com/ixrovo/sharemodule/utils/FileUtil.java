package com.ixrovo.sharemodule.utils;

public class FileUtil {

    public static String dirPath = null;

    public static native String c();

    public static native boolean a(String filePath);

    public static native boolean d(String filePath);

    public static native boolean e(String filePath);

    public static native String b(String filePath);
}
