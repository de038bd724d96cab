/*
 * Maps a has-safe-password reply into an Api_BoolResp with GsonUtil and forwards it; a null body
 * sends null.
 */
package com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.Request;

import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkCallback;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkResponse;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.BizModel.Api_BoolResp;
import com.ixrovo.support.util.GsonUtil;

import org.json.JSONObject;

public class TTUserHasSafePassword implements JkCallback<JSONObject> {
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
            // Only a zero code with a mapped object is tagged "user.hasSafePassword". Other
            // replies pass through untagged, so the caller must check the code before reading
            // value.
            if (0 == errcode && response != null) {
                response.methodname = "user.hasSafePassword";
                callback.onComplete(errcode, response);
            } else {
                callback.onComplete(errcode, response);
            }
        }
    }
}
