package com.framework.bricks.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class LocalNotificationClickReceiver extends BroadcastReceiver {

    /**
     * Runs on the main thread, like any BroadcastReceiver.onReceive.
     */
    @Override
    public native void onReceive(Context context, Intent intent);
}
