package com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.Request;

import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkCallback;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkResponse;

import org.json.JSONObject;

/**
 * onComplete does nothing. Only the native onRawResponse receives the response.
 */
public class TTPapaverGetUserSnKey implements JkCallback<JSONObject> {

    @Override
    public native boolean onRawResponse(JkResponse response);

    @Override
    public void onComplete(int m_iCode, JSONObject jsonObject) {
    }
}
