/*
 * Converts an SMS-code login reply into an Api_USER_LoginResp. On code 0 with a parsed object, it
 * saves the login model, stores mobilePhone and sets m_iCode before passing the result on. No
 * token or uid check is made before saving, and other codes pass the parsed object through
 * unsaved.
 */
package com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.Request;

import com.ixrovo.bricksandroid.basicsupport.Config.MobileApiConfig;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkCallback;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkResponse;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.BizModel.Api_USER_LoginResp;
import com.ixrovo.support.util.GsonUtil;

import org.json.JSONObject;

public class TTUserSmsPasswordLogin implements JkCallback<JSONObject> {
    /**
     * Set before the request so the number is stored with the session; empty if never set.
     */
    public String mobilePhone = "";
    public JkCallback<Api_USER_LoginResp> callback = null;

    /**
     * The reply goes on to onComplete.
     */
    @Override
    public boolean onRawResponse(JkResponse response) {
        return false;
    }

    @Override
    public void onComplete(int i, JSONObject jSONObject) {
        JkCallback<Api_USER_LoginResp> jkCallback = this.callback;
        if (jkCallback == null) {
            return;
        }
        // A null body goes on as a null result with the same code, and nothing is saved.
        if (jSONObject == null) {
            jkCallback.onComplete(i, null);
            return;
        }
        Api_USER_LoginResp resp = GsonUtil.fromJsonObject(jSONObject, Api_USER_LoginResp.class);
        if (i == 0 && resp != null) {
            MobileApiConfig.GetInstant().saveLoginModel(resp);
            MobileApiConfig.GetInstant().setMobilePhone(mobilePhone);
            // m_iCode is set after saving and takes the code, which is 0 here.
            resp.m_iCode = i;
            this.callback.onComplete(i, resp);
            return;
        }
        this.callback.onComplete(i, resp);
    }
}
