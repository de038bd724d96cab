package com.ixrovo.eventanalysis.autoevent.core;

import android.view.MotionEvent;
import android.view.View;

import com.ixrovo.eventanalysis.autoevent.TouchViewInfo;

/**
 * Static view checks. A caller has no per-instance state to set up.
 */
public class TouchEventCore {

    public static native boolean a(View view);

    public static native boolean b(View view);

    public static native boolean c(View view);

    public static native boolean d(View view);

    public static native TouchViewInfo e(View view, MotionEvent event);

    public static native boolean f(View view);

}
