package com.ixrovo.support.ui.util;

public class ThreadUtil {

    public static void a(Runnable runnable) {
        if (b()) {
            runnable.run();
        } else {
            new android.os.Handler(android.os.Looper.getMainLooper()).post(runnable);
        }
    }

    public static boolean b() {
        return android.os.Looper.myLooper() == android.os.Looper.getMainLooper();
    }

}
