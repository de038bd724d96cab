/*
 * Handles a tap on a local notification. It reads the LocalNotificationInfo carried under
 * EXTRA_INFO and, through SchemaBridgeHelper, either routes its url or opens the app's launcher
 * activity. A missing intent or missing extra is ignored.
 */
package com.framework.bricks.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class LocalNotificationClickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        LocalNotificationInfo info = intent == null ? null
                : (LocalNotificationInfo) intent.getSerializableExtra(LocalNotificationManager.EXTRA_INFO);
        if (info == null) {
            return;
        }
        // With a link the click opens it; without one it opens the app.
        if (TextUtils.isEmpty(info.getUrl())) {
            SchemaBridgeHelper.launchApp(context, null);
        } else {
            SchemaBridgeHelper.routeSchema(context, info.getUrl());
        }
    }
}
