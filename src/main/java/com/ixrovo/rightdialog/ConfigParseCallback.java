package com.ixrovo.rightdialog;

import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkCallback;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkResponse;

import org.json.JSONObject;

public class ConfigParseCallback implements JkCallback<JSONObject> {
    public final RightConfigManager.RightInfoCallback callback;

    /**
     * localConfigManager is not kept; only the callback is stored.
     */
    public ConfigParseCallback(final RightConfigManager localConfigManager, final RightConfigManager.RightInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onComplete(int errorCode, JSONObject response) {
        // If the code is not 0 or the body is null, onConfigJsonParsed is not called. The
        // loadRightsData it would start does not run either.
        if (errorCode == 0 && response != null) {
            try {
                this.callback.onConfigJsonParsed(response);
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
