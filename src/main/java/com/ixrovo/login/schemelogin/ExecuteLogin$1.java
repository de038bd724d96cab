package com.ixrovo.login.schemelogin;

import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkCallback;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkResponse;

import org.json.JSONObject;

public class ExecuteLogin$1 implements JkCallback<JSONObject> {
    /**
     * Both callbacks do nothing: completion results are ignored and false is returned for every
     * raw response.
     */
    public void onComplete(int i, JSONObject jSONObject) {
    }

    public boolean onRawResponse(JkResponse jkResponse) {
        return false;
    }
}
