/*
 * Maps a reply into an Api_StringResp with GsonUtil. A null body sends null, and a mapped object
 * is passed on whatever the code.
 */
package com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.Request;

import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkCallback;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkResponse;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.BizModel.Api_StringResp;
import com.ixrovo.support.util.GsonUtil;

import org.json.JSONObject;

public class TTUserAcquireYizhangRegisterUrl implements JkCallback<JSONObject> {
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
            // Only a zero code with a non-null mapping gets the method name
            // "user.acquireYizhangLoginUrl"; the else branch passes the object, possibly null,
            // without that tag.
            if (0 == errcode && response != null) {
                response.methodname = "user.acquireYizhangLoginUrl";
                callback.onComplete(errcode, response);
            } else {
                callback.onComplete(errcode, response);
            }
        }
    }
}
