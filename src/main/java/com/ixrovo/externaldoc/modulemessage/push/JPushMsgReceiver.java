/*
 * Receives JPush SDK broadcasts and forwards the two it handles. A new registration id goes to
 * PushManager to be saved and registered with the server, and a custom message's text goes to
 * PushMessageHandler. Other actions, and intents without extras, are ignored.
 */
package com.ixrovo.externaldoc.modulemessage.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixrovo.support.logger.PajkLogger;

import cn.jpush.android.api.JPushInterface;

public class JPushMsgReceiver extends BroadcastReceiver {

    public static final String TAG = "[MSG_BB]JPushMsgReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        dispatcherAction(context, intent);
    }

    private void receivedPushMessage(final Context context, final Bundle bundle) {
        // The message may be null; handlePushMessage rejects anything that is not valid JSON and
        // logs it.
        String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
        PajkLogger.d(TAG, "message: " + message);
        PushMessageHandler.handlePushMessage(context, message);
    }

    private void receivedRegistrationId(final Context context, final Bundle bundle) {
        // An empty id is dropped inside registerPushToken.
        String registrationId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
        PajkLogger.d(TAG, "registration id: " + registrationId);
        PushManager.getInstance().registerPushToken(context, registrationId);
    }

    private void dispatcherAction(final Context context, final Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            receivedRegistrationId(context, bundle);
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            receivedPushMessage(context, bundle);
        }
    }
}
