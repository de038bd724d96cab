/*
 * Wraps the JSON reply of user.registerApnsToken in an Api_StringResp and passes it to callback.
 * The value is the body's string form and the result is tagged with getMethodName(). A non-zero
 * code or a null body gives the callback null, and no Gson parsing is done here.
 */
package com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.Request;

import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkCallback;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkResponse;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.BizModel.Api_StringResp;

import org.json.JSONObject;

public class TTUserRegisterApnsToken implements JkCallback<JSONObject> {
    public JkCallback<Api_StringResp> callback = null;

    /**
     * The reply goes on to onComplete.
     */
    @Override
    public boolean onRawResponse(JkResponse response) {
        return false;
    }

    @Override
    public void onComplete(int i, JSONObject jSONObject) {
        // While no callback is set, the reply is dropped.
        if (callback == null) {
            return;
        }
        if (i == 0 && jSONObject != null) {
            // If building the wrapper throws, the callback still fires once, with null and code 0.
            try {
                String s = jSONObject.toString();
                Api_StringResp resp = new Api_StringResp();
                resp.value = s;
                resp.methodname = getMethodName();
                callback.onComplete(i, resp);
                return;
            } catch (Exception e) {
                callback.onComplete(i, null);
                return;
            }
        }
        callback.onComplete(i, null);
    }

    /**
     * Method name used as the tag on each result.
     */
    public static String getMethodName() {
        return "user.registerApnsToken";
    }
}
