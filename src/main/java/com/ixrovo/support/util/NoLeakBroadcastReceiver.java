/*
 * Forwards broadcasts to a weakly held callback, so registration does not keep the callback's
 * owner alive. Nothing is delivered until a caller sets enabled and assigns callbackRef, both
 * unset at first; after the callback is collected, broadcasts are dropped.
 */
package com.ixrovo.support.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;

public class NoLeakBroadcastReceiver extends BroadcastReceiver {

    public WeakReference<BroadcastCallback> callbackRef;
    public boolean enabled;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!enabled || callbackRef == null) {
            return;
        }

        BroadcastCallback callback = callbackRef.get();
        if (callback != null) {
            callback.onBroadcast(context, intent);
        }
    }

    @FunctionalInterface
    public interface BroadcastCallback {
        void onBroadcast(Context context, Intent intent);
    }

}
