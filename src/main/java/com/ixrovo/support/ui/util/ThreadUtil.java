/*
 * Runs work on the Android main thread, at once when already there and otherwise by posting it to
 * the main looper.
 */
package com.ixrovo.support.ui.util;

public class ThreadUtil {

    public static void runOnMainThread(Runnable runnable) {
        if (isMainThread()) {
            runnable.run();
        } else {
            // post returns at once and the runnable runs later, so a caller off the main thread
            // cannot count on it having finished.
            new android.os.Handler(android.os.Looper.getMainLooper()).post(runnable);
        }
    }

    public static boolean isMainThread() {
        // A thread without a looper gets null here and so counts as off the main thread.
        return android.os.Looper.myLooper() == android.os.Looper.getMainLooper();
    }

}
