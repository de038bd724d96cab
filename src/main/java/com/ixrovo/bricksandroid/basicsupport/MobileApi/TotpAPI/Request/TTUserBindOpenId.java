/*
 * Turns a bind-open-id reply into an Api_USER_BindOpenIdResp by serializing the JSON to text and
 * mapping it with GsonUtil.fromJson2. A non-zero code, a missing body or any mapping exception
 * gives the callback null.
 */
package com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.Request;

import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkCallback;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkResponse;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.BizModel.Api_USER_BindOpenIdResp;
import com.ixrovo.support.util.GsonUtil;

import org.json.JSONObject;

public class TTUserBindOpenId implements JkCallback<JSONObject> {
    public JkCallback<Api_USER_BindOpenIdResp> callback = null;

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

        if (errcode == 0 && null != jsonObject) {
            try {
                Api_USER_BindOpenIdResp response = GsonUtil.fromJson2(jsonObject.toString(), Api_USER_BindOpenIdResp.class);
                callback.onComplete(errcode, response);
                // Returning keeps the null callback below from running after a successful
                // delivery.
                return;
            } catch (Exception e) {
            }
        }
        callback.onComplete(errcode, null);
    }
}
