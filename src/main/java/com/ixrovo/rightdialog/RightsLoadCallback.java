/*
 * Delivers a rights.loadRights reply to the callback. On success, meaning code 0 with a body, it
 * calls onRightsLoaded, and any exception from that handler is printed and dropped.
 */
package com.ixrovo.rightdialog;

import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkCallback;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkResponse;

import org.json.JSONObject;

public class RightsLoadCallback implements JkCallback<JSONObject> {
    public final RightConfigManager.RightInfoCallback callback;

    public RightsLoadCallback(RightConfigManager manager, final RightConfigManager.RightInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onComplete(int errorCode, JSONObject response) {

        // Any nonzero code, or code 0 without a body, reaches onRequestFailed.
        if (errorCode != 0 || response == null) {
            this.callback.onRequestFailed(errorCode);
        }

        final int code = 0;
        // This test is the exact opposite of the one above, so each reply reaches exactly one of
        // the two methods.
        if (errorCode == code && response != null) {
            try {
                this.callback.onRightsLoaded(response);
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
