package com.ixrovo.support.permission.floatwindow.rom;

/**
 * All three methods are static and native, and none takes a Context.
 */
public class RomUtils {
    public static native boolean a();
    public static native String c(String propName);
    public static native double b();
}
