package com.ixrovo.eventanalysis.autoevent.config;

import android.content.Context;

/**
 * The tag config callback calls c only after a successful tag config update.
 */
public class EventPreferenceUtil {

    public static native void a(Context context);

    public static native long b();

    public static native void c(Context context);

}
