/*
 * Completes a mobile-number change. The reply is mapped to an Api_BoolResp, and on success the
 * number held in mobilePhone is written to MobileApiConfig before the caller is told.
 */
package com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.Request;

import com.ixrovo.bricksandroid.basicsupport.Config.MobileApiConfig;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkCallback;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkResponse;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.BizModel.Api_BoolResp;
import com.ixrovo.support.util.GsonUtil;

import org.json.JSONObject;

public class TTUserChangeMobile implements JkCallback<JSONObject> {
    /**
     * The caller must set the new number here before the reply arrives. onComplete saves it only
     * on success, and with the default "" it would save an empty string.
     */
    public String mobilePhone = "";
    public JkCallback<Api_BoolResp> callback = null;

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
        Api_BoolResp response = null;
        if (null == jsonObject) {
            callback.onComplete(errcode, response);
        } else {
            response = GsonUtil.fromJsonObject(jsonObject, Api_BoolResp.class);
            if (0 == errcode && response != null) {
                response.methodname = "user.changeMobile";
                // The stored number changes only when the code is zero and mapping worked; failed
                // replies leave the previous number in place.
                MobileApiConfig.GetInstant().setMobilePhone(mobilePhone);
                callback.onComplete(errcode, response);
            } else {
                callback.onComplete(errcode, response);
            }
        }
    }
}
