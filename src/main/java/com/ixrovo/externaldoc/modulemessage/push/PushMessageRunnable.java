/*
 * Carries one raw message to the main thread, where run passes it to
 * PushMessageHandler.dispatcherMessage along with the application context captured when the
 * message was queued.
 */
package com.ixrovo.externaldoc.modulemessage.push;

import android.content.Context;

public class PushMessageRunnable implements Runnable {

    private final Context context;
    private final String msg;

    public PushMessageRunnable(Context context, String msg) {
        this.context = context;
        this.msg = msg;
    }

    @Override
    public void run() {
        PushMessageHandler.dispatcherMessage(context, msg);
    }
}
