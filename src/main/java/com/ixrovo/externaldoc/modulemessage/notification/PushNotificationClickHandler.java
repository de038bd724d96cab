package com.ixrovo.externaldoc.modulemessage.notification;

import android.content.Context;

import com.ixrovo.externaldoc.modulemessage.common.PushMsgData;

/**
 * Both entry points are static and implemented in native code.
 */
public class PushNotificationClickHandler {
    public static final String TAG = "[MSG_BB]NotifyHandler";

    public static native void handleClick(Context context, PushMsgData msgData);
    public static native void openNewWebView(Context context, String url);
}
