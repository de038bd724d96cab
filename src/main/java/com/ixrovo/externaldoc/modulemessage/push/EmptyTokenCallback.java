package com.ixrovo.externaldoc.modulemessage.push;

import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkCallback;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkResponse;

import org.json.JSONObject;

public class EmptyTokenCallback implements JkCallback<JSONObject> {
    private final PushManager pushManager;

    public EmptyTokenCallback(PushManager manager) {
        pushManager = manager;
    }

    @Override
    public native boolean onRawResponse(JkResponse jkResponse);

    /**
     * Any result code and body are discarded here.
     */
    @Override
    public void onComplete(int code, JSONObject rawJson) {
    }
}
