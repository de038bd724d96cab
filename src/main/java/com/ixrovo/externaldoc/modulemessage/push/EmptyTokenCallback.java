/*
 * Logs the reply to archerytoken.invalidatePushToken and otherwise ignores it; the registered flag
 * was already cleared before sending, so the result changes no local state.
 */
package com.ixrovo.externaldoc.modulemessage.push;

import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkCallback;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkResponse;
import com.ixrovo.support.logger.PajkLogger;

import org.json.JSONObject;

public class EmptyTokenCallback implements JkCallback<JSONObject> {
    private final PushManager pushManager;

    public EmptyTokenCallback(PushManager manager) {
        pushManager = manager;
    }

    @Override
    public boolean onRawResponse(JkResponse jkResponse) {
        PajkLogger.d(PushManager.TAG, "invalidatePushToken replied " + (jkResponse == null ? "nothing" : String.valueOf(jkResponse.getCode())));
        // Returning false leaves the response to the normal path, which ends in the empty
        // onComplete.
        return false;
    }

    @Override
    public void onComplete(int code, JSONObject rawJson) {
    }
}
