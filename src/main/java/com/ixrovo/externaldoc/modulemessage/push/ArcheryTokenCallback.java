/*
 * Handles the reply to archerytoken.savePushToken. When both the transport code and the body code
 * are 0, it sets the registered flag in shared preferences. Later registerPushTokenToServer calls
 * then return early until the flag is cleared.
 */
package com.ixrovo.externaldoc.modulemessage.push;

import android.content.Context;

import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkCallback;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkResponse;
import com.ixrovo.data.sharedpreference.SharedPreferenceUtil;
import com.ixrovo.support.logger.PajkLogger;
import com.ixrovo.support.util.GsonUtil;

import org.json.JSONObject;

public class ArcheryTokenCallback implements JkCallback<JSONObject> {
    private final PushManager pushManager;
    private final Context context;

    public ArcheryTokenCallback(PushManager manager, Context context) {
        this.pushManager = manager;
        // PushManager passes the application context, so holding it until the reply arrives keeps
        // no activity alive.
        this.context = context;
    }

    @Override
    public boolean onRawResponse(JkResponse jkResponse) {
        // Not consumed: onComplete reads the content.
        PajkLogger.d(PushManager.TAG, "savePushToken replied " + (jkResponse == null ? "nothing" : String.valueOf(jkResponse.getCode())));
        return false;
    }

    @Override
    public void onComplete(int code, JSONObject rawJson) {

        // The token is marked registered only when code is 0 and rawJson converts to a response
        // whose own code is 0 as well.
        if (0 == code && null != rawJson) {
            PushManager.Api_ARCHERYTOKEN_TokenOperateResponse archeryTokenRegisterResponse
                    = GsonUtil.fromJsonObject(rawJson, PushManager.Api_ARCHERYTOKEN_TokenOperateResponse.class);

            // A failed reply leaves the flag unset, so the next registerPushToken call, for
            // example on the next registration id broadcast, sends the request again.
            if (null != archeryTokenRegisterResponse && archeryTokenRegisterResponse.code == 0) {
                PajkLogger.d(PushManager.TAG, "The response code is: " + archeryTokenRegisterResponse.code );
                SharedPreferenceUtil.setPushTokenRegistered(context);
            }
        }
    }
}
