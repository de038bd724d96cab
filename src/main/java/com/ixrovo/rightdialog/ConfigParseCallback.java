/*
 * Delivers a JSON reply to a RightInfoCallback's onConfigJsonParsed.
 * RightConfigManager.createPerson sends its reply through it, and onRawResponse always returns
 * false.
 */
package com.ixrovo.rightdialog;

import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkCallback;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkResponse;

import org.json.JSONObject;

public class ConfigParseCallback implements JkCallback<JSONObject> {
    public final RightConfigManager.RightInfoCallback callback;

    public ConfigParseCallback(final RightConfigManager localConfigManager, final RightConfigManager.RightInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onComplete(int errorCode, JSONObject response) {
        // A nonzero code or a null body reaches onRequestFailed instead of onConfigJsonParsed.
        if (errorCode != 0 || response == null) {
            this.callback.onRequestFailed(errorCode);
        } else {
            try {
                // An exception thrown by onConfigJsonParsed is printed and dropped, so the code
                // that calls onComplete never sees it.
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
