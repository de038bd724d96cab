package com.ixrovo.externaldoc.modulemessage.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * onReceive runs on the main thread, so long work in it blocks the app.
 */
public class JPushMsgReceiver extends BroadcastReceiver {

    public static final String TAG = "[MSG_BB]JPushMsgReceiver";

    @Override
    public native void onReceive(Context context, Intent intent);

    private native void receivedPushMessage(final Context context, final Bundle bundle);

    private native void receivedRegistrationId(final Context context, final Bundle bundle);
    private native void dispatcherAction(final Context context, final Intent intent);
}
