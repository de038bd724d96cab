/*
 * Adapts the JSON reply of user.logout into an Api_BoolResp for callback. A result is tagged with
 * that method name only when the code is 0 and the body parsed; nothing else about the session is
 * changed here.
 */
package com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.Request;

import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkCallback;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkResponse;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.BizModel.Api_BoolResp;
import com.ixrovo.support.util.GsonUtil;

import org.json.JSONObject;

public class TTUserLogout implements JkCallback<JSONObject> {
    /**
     * Receives the converted reply; while null, onComplete returns without calling anything.
     */
    public JkCallback<Api_BoolResp> callback = null;

    /**
     * The reply goes on to onComplete.
     */
    @Override
    public boolean onRawResponse(JkResponse response) {
        return false;
    }

    @Override
    public void onComplete(int i, JSONObject jSONObject) {
        JkCallback<Api_BoolResp> jkCallback = this.callback;
        if (jkCallback == null) {
            return;
        }
        // A null body goes on as a null result with the same code.
        if (jSONObject == null) {
            jkCallback.onComplete(i, null);
            return;
        }
        Api_BoolResp resp = GsonUtil.fromJsonObject(jSONObject, Api_BoolResp.class);
        if (i == 0 && resp != null) {
            resp.methodname = "user.logout";
            this.callback.onComplete(i, resp);
            return;
        }
        // Non-zero code or failed parse: the parsed object, possibly null, is passed on untagged.
        this.callback.onComplete(i, resp);
    }
}
