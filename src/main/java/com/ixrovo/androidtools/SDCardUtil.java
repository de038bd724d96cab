package com.ixrovo.androidtools;

/**
 * Deprecated. It has a single static native method.
 */
@Deprecated
public class SDCardUtil {
    public static native boolean a();
}
