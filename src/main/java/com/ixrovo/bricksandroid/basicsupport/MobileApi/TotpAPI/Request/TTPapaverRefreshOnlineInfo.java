package com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.Request;

import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkConfigManager;

import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkCallback;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkResponse;

import org.json.JSONObject;

/**
 * The result is ignored in onComplete; onRawResponse handles the reply.
 */
public class TTPapaverRefreshOnlineInfo implements JkCallback<JSONObject> {
    /**
     * A failed refresh is reported as an API error; the reply is consumed here.
     */
    @Override
    public boolean onRawResponse(JkResponse response) {
        if (response.getCode() != 0) {
            JkConfigManager.getInstance().onApiError("papaver.refreshOnlineInfo", response.getCode());
        }
        return true;
    }

    @Override
    public void onComplete(int code, JSONObject jsonObject) {
    }
}
