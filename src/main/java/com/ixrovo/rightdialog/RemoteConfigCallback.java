/*
 * Delivers a JSON reply to the callback's onRemoteConfigLoaded. The callback field must be set
 * before onComplete runs, because no constructor sets it.
 */
package com.ixrovo.rightdialog;

import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkCallback;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkResponse;

import org.json.JSONObject;

public class RemoteConfigCallback implements JkCallback<JSONObject> {
    public RightConfigManager.RightInfoCallback callback;

    @Override
    public void onComplete(int errorCode, JSONObject response) {
        // A nonzero code or a null body reaches onRequestFailed instead of onRemoteConfigLoaded.
        if (errorCode != 0 || response == null) {
            this.callback.onRequestFailed(errorCode);
        } else {
            try {
                // An exception thrown by onRemoteConfigLoaded is printed and dropped.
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
