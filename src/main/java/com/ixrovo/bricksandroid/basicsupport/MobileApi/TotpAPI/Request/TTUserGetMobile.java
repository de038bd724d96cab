/*
 * Maps a get-mobile reply into an Api_StringResp with GsonUtil and forwards it. A null body sends
 * null, while a mapped object is sent for any code.
 */
package com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.Request;

import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkCallback;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkResponse;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.BizModel.Api_StringResp;
import com.ixrovo.support.util.GsonUtil;

import org.json.JSONObject;

public class TTUserGetMobile implements JkCallback<JSONObject>{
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
            // The method name "user.getMobile" is set only for a zero code with a mapped object;
            // other replies are forwarded as mapped, without it.
            if (0 == errcode && response != null) {
                response.methodname = "user.getMobile";
                callback.onComplete(errcode, response);
            } else {
                callback.onComplete(errcode, response);
            }
        }
    }
}
