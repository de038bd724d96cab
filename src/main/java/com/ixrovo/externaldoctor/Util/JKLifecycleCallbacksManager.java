package com.ixrovo.externaldoctor.Util;

import android.app.Activity;

/**
 * Static entry points taking an Activity; this class holds no state.
 */
public class JKLifecycleCallbacksManager {
    public static native void a(Activity activity);

    public static native void b(Activity activity);

    public static native void c(Activity activity);

}
