/*
 * A Handler that passes each message to a callback held only through a weak reference, so the
 * callback can be garbage collected while messages are still queued; setting active to false stops
 * delivery.
 */
package com.ixrovo.androidtools;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

@Deprecated
public class NoLeakHandler extends Handler {

    public interface HandlerCallback {
        public void handleMessage(final Message msg);
    }

    public boolean active = true;
    public WeakReference<HandlerCallback> callbackRef = new WeakReference<HandlerCallback>(null);

    public NoLeakHandler(HandlerCallback callback) {
        callbackRef = new WeakReference<HandlerCallback>(callback);
        DeprecatedUtil.logDeprecated("NoLeakHandler");
    }

    @Override
    public void handleMessage(Message msg) {
        if (!active) {
            return;
        }
        // Returns null once the callback has been collected, and the message is then dropped.
        HandlerCallback callback = callbackRef.get();
        if (callback != null) {
            callback.handleMessage(msg);
        }
    }
}
