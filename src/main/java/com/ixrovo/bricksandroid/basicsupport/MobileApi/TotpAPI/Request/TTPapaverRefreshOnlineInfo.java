package com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.Request;

import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkCallback;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkResponse;

import org.json.JSONObject;

/**
 * The result is ignored in onComplete; onRawResponse is native.
 */
public class TTPapaverRefreshOnlineInfo implements JkCallback<JSONObject> {
    @Override
    public native boolean onRawResponse(JkResponse response);

    @Override
    public void onComplete(int code, JSONObject jsonObject) {
    }
}
