package com.ixrovo.rightdialog;

import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkCallback;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkResponse;

import org.json.JSONObject;

public class RemoteConfigCallback implements JkCallback<JSONObject> {
    public RightConfigManager.RightInfoCallback callback;

    @Override
    public void onComplete(int errorCode, JSONObject response) {
        // Only code 0 with a body is forwarded. Anything else drops the result, so the rights load
        // started from onRemoteConfigLoaded never runs.
        if (errorCode == 0 && response != null) {
            try {
                this.callback.onRemoteConfigLoaded(response);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onRawResponse(JkResponse response) {
        return false;
    }
}
