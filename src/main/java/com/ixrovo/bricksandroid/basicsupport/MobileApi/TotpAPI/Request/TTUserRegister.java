/*
 * Converts a registration reply into an Api_USER_RegisterResp and passes it to callback. When the
 * code is 0 and the reply has a non-empty token and a uid other than -1, it is stored with
 * saveRegisterModel and mobilePhone is recorded in MobileApiConfig first. mobilePhone is read only
 * when the reply arrives, so it must be set before then.
 */
package com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.Request;

import android.text.TextUtils;

import com.ixrovo.bricksandroid.basicsupport.Config.MobileApiConfig;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkCallback;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkResponse;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.BizModel.Api_USER_RegisterResp;
import com.ixrovo.support.util.GsonUtil;

import org.json.JSONObject;

public class TTUserRegister implements JkCallback<JSONObject> {
    /**
     * Receives the result; while null, the reply is dropped and nothing is saved.
     */
    public JkCallback<Api_USER_RegisterResp> callback = null;
    /**
     * Number given to setMobilePhone after a valid registration; stays null unless the caller sets
     * it.
     */
    public String mobilePhone;

    /**
     * The reply goes on to onComplete.
     */
    @Override
    public boolean onRawResponse(JkResponse response) {
        return false;
    }

    @Override
    public void onComplete(int i, JSONObject jSONObject) {
        JkCallback<Api_USER_RegisterResp> jkCallback = this.callback;
        if (jkCallback == null) {
            return;
        }
        if (jSONObject == null) {
            jkCallback.onComplete(i, null);
            return;
        }
        Api_USER_RegisterResp resp = GsonUtil.fromJsonObject(jSONObject, Api_USER_RegisterResp.class);
        if (i == 0 && resp != null) {
            // m_iCode takes the code, which is 0 on this path.
            resp.m_iCode = i;
            // An empty token or a uid of -1 means nothing is saved and the callback gets null with
            // code 0.
            if (!TextUtils.isEmpty(resp.token) && resp.uid != -1L) {
                MobileApiConfig.GetInstant().saveRegisterModel(resp);
                MobileApiConfig.GetInstant().setMobilePhone(mobilePhone);
                this.callback.onComplete(i, resp);
            } else {
                this.callback.onComplete(i, null);
            }
            return;
        }
        // Non-zero codes pass the parsed object through unsaved.
        this.callback.onComplete(i, resp);
    }
}
