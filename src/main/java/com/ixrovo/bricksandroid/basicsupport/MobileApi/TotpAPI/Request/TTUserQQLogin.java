/*
 * Turns the JSON reply of a QQ login into an Api_USER_LoginResp and hands it to callback. The
 * session is saved through MobileApiConfig, with the ordinal of USER_SOURCE.QQ, only when the code
 * is 0 and the reply has a non-empty token and a uid other than -1.
 */
package com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.Request;

import android.text.TextUtils;

import com.ixrovo.bricksandroid.basicsupport.Config.ConfigReader;
import com.ixrovo.bricksandroid.basicsupport.Config.MobileApiConfig;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkCallback;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkResponse;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.BizModel.Api_USER_LoginResp;
import com.ixrovo.support.util.GsonUtil;

import org.json.JSONObject;

public class TTUserQQLogin implements JkCallback<JSONObject> {
    /**
     * Receives the login result; while null, the reply is dropped and nothing is saved.
     */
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
            // Code 0 alone is not enough: with an empty token or a uid of -1, nothing is saved and
            // the callback gets null with code 0.
            if (!TextUtils.isEmpty(resp.token) && resp.uid != -1L) {
                MobileApiConfig.GetInstant().saveLoginModel(resp, ConfigReader.USER_SOURCE.QQ.ordinal());
                this.callback.onComplete(i, resp);
            } else {
                this.callback.onComplete(i, null);
            }
            return;
        }
        // Non-zero codes pass the parsed object through without saving it.
        this.callback.onComplete(i, resp);
    }
}
