/*
 * A Handler that holds its callback only weakly, so queued messages do not keep the callback's
 * owner alive; messages are dropped once the callback is collected or enabled is false.
 */
package com.ixrovo.sharemodule.common;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class NoLeakHandler extends Handler {

    public WeakReference<HandlerCallback> callbackRef = new WeakReference<HandlerCallback>(null);
    public boolean enabled = true;

    public NoLeakHandler(HandlerCallback callback) {
        this.callbackRef = new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        HandlerCallback callback = callbackRef.get();
        if (enabled && callback != null) {
            callback.handleMessage(msg);
        }
    }

    public interface HandlerCallback {
        void handleMessage(Message msg);
    }
}
