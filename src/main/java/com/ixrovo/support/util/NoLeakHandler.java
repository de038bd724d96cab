/*
 * Drops messages once active is false or the callback has been collected, whichever comes first.
 * The no-argument Handler constructor ties it to the Looper of the thread that creates it, so
 * messages are handled on that thread.
 */
package com.ixrovo.support.util;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Handler that holds its callback only weakly, so the callback's owner can be collected.
 */
public class NoLeakHandler extends Handler {

    @FunctionalInterface
    public interface HandlerCallback {
        void handleMessage(Message msg);
    }

    public final WeakReference<HandlerCallback> callbackRef;
    public boolean active = true;

    public NoLeakHandler(HandlerCallback callback) {
        callbackRef = new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        if (!active) {
            return;
        }

        HandlerCallback callback = callbackRef.get();
        if (callback != null) {
            callback.handleMessage(msg);
        }
    }
}
