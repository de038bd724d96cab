/*
 * Listens for connectivity broadcasts and turns each relevant one into a command for the push
 * service. onReceive drops null or action-less intents, other actions, MMS and SUPL network
 * changes, and the case where JCore.m is set. Otherwise it tags the intent's extras with a
 * connection-state value and forwards them under a custom connectivity-change action through
 * JServiceCommandHelper.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jiguang.core.JCore;
import cn.jiguang.core.connection.ConnectionState;
import cn.jiguang.core.helper.JServiceCommandHelper;

public class JNetworkStatusReceiver extends BroadcastReceiver {

    public static final String TAG = "JNetworkChangeTag";

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent == null) {
            Log.d(TAG, "Received null intent broadcast. Give up processing.");
            return;
        }

        String intentAction;
        try {
            intentAction = intent.getAction();
            Log.d(TAG, "onReceive - " + intentAction);
        } catch (NullPointerException e) {
            Log.d(TAG, "Received no action intent broadcast. Give up processing.");
            return;
        }

        // TextUtils.isEmpty covers both a null action and an empty one.
        if (TextUtils.isEmpty(intentAction)) {
            Log.d(TAG, "Received action is null");
            return;
        }

        if (intentAction.equalsIgnoreCase(ConnectivityManager.CONNECTIVITY_ACTION)) {

            // When JCore.m is true, the broadcast is dropped before any network info is read.
            if (JCore.m) {
                return;
            }

            NetworkInfo info = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            if (info == null) {
                Log.d(TAG, "Not found networkInfo");
                return;
            }

            Log.d(TAG, "Connection state changed to - " + info.toString());

            // State changes of MMS and SUPL networks are ignored
            if (ConnectivityManager.TYPE_MOBILE_MMS == info.getType() || ConnectivityManager.TYPE_MOBILE_SUPL == info.getType()) {
                Log.d(TAG, "MMS or SUPL network state change, to do nothing!");
                return;
            }

            // A missing extra defaults to false, so the state then comes from the NetworkInfo.
            boolean noConnectivity = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);

            // The extras cannot be null here because the NetworkInfo was just read from them.
            Bundle bundle = intent.getExtras();
            if (noConnectivity) {
                Log.d(TAG, "No any network is connected");
                bundle.putString("connection-state", ConnectionState.disconnected.name());
            } else {
                if (NetworkInfo.State.CONNECTED == info.getState()) {
                    Log.d(TAG, "Network is connected.");
                    bundle.putString("connection-state", ConnectionState.connected.name());
                } else if (NetworkInfo.State.DISCONNECTED == info.getState()) {
                    Log.d(TAG, "Network is disconnected.");
                    bundle.putString("connection-state", ConnectionState.disconnected.name());
                } else {
                    // For CONNECTING and other transitional states no connection-state key is
                    // added, but the bundle is still forwarded below.
                    Log.d(TAG, "other network state - " + info.getState() + ". Do nothing.");
                }
            }

            Log.d(TAG, "start Process Network Change Action.");
            // The forwarded bundle carries connection-state "connected" or "disconnected", or no
            // such key at all.
            JServiceCommandHelper.e().i(context, "cn.jpush.android.intent.CONNECTIVITY_CHANGE", bundle);
        }
    }
}
