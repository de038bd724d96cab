package com.ixrovo.support.permission.floatwindow.rom;

import android.content.Context;
import android.content.Intent;

/**
 * Both methods are static and native, so no instance is ever needed.
 */
public class QikuUtils {
    public static native void a(final Context context);
    public static native boolean b(Intent intent, Context context);
}
