/*
 * Fetches the web user token. The reply is mapped into an Api_StringResp, and on success its value
 * is stored in MobileApiConfig before the caller receives it.
 */
package com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.Request;

import com.ixrovo.bricksandroid.basicsupport.Config.MobileApiConfig;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkCallback;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkResponse;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.BizModel.Api_StringResp;
import com.ixrovo.support.util.GsonUtil;

import org.json.JSONObject;

public class TTUserGetWebUserToken implements JkCallback<JSONObject> {
    public JkCallback<Api_StringResp> callback = null;

    /**
     * The reply goes on to onComplete.
     */
    @Override
    public boolean onRawResponse(JkResponse jkResponse) {
        return false;
    }

    @Override
    public void onComplete(int errcode, JSONObject jsonObject) {
        if (null == this.callback) {
            return;
        }

        Api_StringResp response = null;
        if (null == jsonObject) {
            callback.onComplete(errcode, response);
        } else {
            response = GsonUtil.fromJsonObject(jsonObject, Api_StringResp.class);
            if (0 == errcode && response != null) {
                response.methodname = "user.getWebUserToken";
                // The token is stored, with -1L as the second argument, before the callback runs,
                // so code run from the callback already sees the new token.
                MobileApiConfig.GetInstant().setWebUserToken(response.value, -1L);
                callback.onComplete(errcode, response);
            } else {
                // A failed or unmapped reply stores nothing and is forwarded as it is, possibly
                // null.
                callback.onComplete(errcode, response);
            }
        }
    }
}
