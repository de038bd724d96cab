package com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.Request;

import com.ixrovo.bricksandroid.basicsupport.Config.ConfigReader;
import com.ixrovo.bricksandroid.basicsupport.Config.MobileApiConfig;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkCallback;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkResponse;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.BizModel.Api_PAPAVER_BaseLoginResp;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.BizModel.Api_USER_LoginResp;
import com.ixrovo.support.util.GsonUtil;

import org.json.JSONObject;

public class TTPapaverLoginByDeviceSn implements JkCallback<JSONObject> {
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

        if(0 != m_iCode) {
            callback.onComplete(m_iCode, null);
            return;
        }

        Api_PAPAVER_BaseLoginResp baseLoginResp = GsonUtil.fromJsonObject(jsonObject, Api_PAPAVER_BaseLoginResp.class);
        if (baseLoginResp == null) {
            callback.onComplete(m_iCode, null);
            return;
        }
        //存入本地.
        Api_USER_LoginResp loginResp = new Api_USER_LoginResp();
        loginResp.expire = baseLoginResp.expire;
        loginResp.token = baseLoginResp.token;
        loginResp.uid = baseLoginResp.uid;
        loginResp.webToken = baseLoginResp.webToken;

        // Saved with the YaoGui source before m_iCode is set and the callback runs.
        MobileApiConfig.GetInstant().saveLoginModel(loginResp, ConfigReader.USER_SOURCE.YaoGui.ordinal());

        loginResp.m_iCode = m_iCode;
        callback.onComplete(m_iCode, loginResp);
    }

    public JkCallback<Api_USER_LoginResp> callback = null;
}
