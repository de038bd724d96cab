package com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.Request;

import com.ixrovo.bricksandroid.basicsupport.Config.ConfigReader;
import com.ixrovo.bricksandroid.basicsupport.Config.MobileApiConfig;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkCallback;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkResponse;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.BizModel.Api_USER_LoginResp;
import com.ixrovo.support.util.GsonUtil;

import org.json.JSONObject;

public class TTPapaverLoginBySn implements JkCallback<JSONObject> {
    /**
     * The reply goes on to onComplete.
     */
    @Override
    public boolean onRawResponse(JkResponse response) {
        return false;
    }

    @Override
    public void onComplete(int m_iCode, JSONObject jsonObject) {
        if( null == callback) return;
        if (jsonObject == null) {
            callback.onComplete(m_iCode, null);
            return;
        }
        // A nonzero code or failed parse passes loginResp, possibly null, on without saving it or
        // setting m_iCode.
        Api_USER_LoginResp loginResp = GsonUtil.fromJsonObject(jsonObject, Api_USER_LoginResp.class);
        if(m_iCode != 0 || loginResp == null) {
            callback.onComplete(m_iCode, loginResp);
            return;
        }

        // Saved with the BayMax source before m_iCode is set and the callback runs.
        MobileApiConfig.GetInstant().saveLoginModel(loginResp, ConfigReader.USER_SOURCE.BayMax.ordinal());

        loginResp.m_iCode = m_iCode;
        callback.onComplete(m_iCode, loginResp);
    }

    public JkCallback<Api_USER_LoginResp> callback = null;
}
