package com.ixrovo.support.permission.floatwindow.rom;

import android.content.Context;

/**
 * Huawei Utils
 */
public class HuaweiUtils {

    /**
     * Static and native; the Java side declares only this one entry point.
     */
    public static native void a(final Context context);
}
