package com.ixrovo.externaldoctor.Util;

import android.content.Context;

/**
 * Holds no state and needs no instance.
 */
public class LogoIconInfoUtil {
    public static native void a(Context context);
}
