/*
 * Adapts a JSON API reply into an Api_SIMS_UserProfile for the caller's callback, mapping the
 * fields with GsonUtil.
 */
package com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.Request;

import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkCallback;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkResponse;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.BizModel.Api_SIMS_UserProfile;
import com.ixrovo.support.util.GsonUtil;

import org.json.JSONObject;

public class TTSimsGetUserProfile implements JkCallback<JSONObject> {
    /**
     * Must be set before the reply arrives, because while it is null onComplete drops the reply
     * and does nothing.
     */
    public JkCallback<Api_SIMS_UserProfile> callback = null;

    /**
     * The reply goes on to onComplete.
     */
    @Override
    public boolean onRawResponse(JkResponse jkResponse) {
        return false;
    }

    @Override
    public void onComplete(int errCode, JSONObject jsonObject) {
        if (null == callback) {
            return;
        }
        // A null body is still forwarded with its code so the caller learns of the failure. A
        // non-null body is mapped whatever errCode is, so callers should check the code before
        // using the profile.
        if (null == jsonObject) {
            callback.onComplete(errCode, null);
        } else {
            Api_SIMS_UserProfile responseObject = GsonUtil.fromJsonObject(jsonObject, Api_SIMS_UserProfile.class);
            callback.onComplete(errCode, responseObject);
        }
    }
}
