package com.ixrovo.externaldoc.modulemessage.push;

import android.content.Context;

/**
 * Static native entry points, each taking a Context and the raw message string.
 */
public class PushMessageHandler {
    public static final String TAG = "[MSG_BB]PushMsgHandler";

    public static native void handlePushMessage(Context context, String data);

    public static native void dispatcherMessage(Context context, String data);
}
