package com.ixrovo.externaldoctor.Util;

import android.content.Context;

public class UncaughtExceptionHandler implements
        Thread.UncaughtExceptionHandler {
    /**
     * Set once from the constructor. TAG holds the simple class name.
     */
    public final Context context;
    public static String TAG = UncaughtExceptionHandler.class.getSimpleName();

    public UncaughtExceptionHandler(Context ctx) {
        context = ctx;
    }

    @Override
    public native void uncaughtException(Thread thread, Throwable ex);
}
