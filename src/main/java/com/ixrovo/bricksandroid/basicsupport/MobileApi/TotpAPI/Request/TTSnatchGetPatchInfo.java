/*
 * Passes a patch-info reply through unchanged. With a zero code and a body, the whole JSON object
 * is serialized back to text and wrapped in an Api_StringResp named "snatch.getPatchInfo";
 * otherwise the callback gets null.
 */
package com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.Request;

import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkCallback;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkResponse;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.BizModel.Api_StringResp;

import org.json.JSONObject;

public class TTSnatchGetPatchInfo implements JkCallback<JSONObject>{
    public JkCallback<Api_StringResp> callback = null;

    /**
     * The reply goes on to onComplete.
     */
    @Override
    public boolean onRawResponse(JkResponse jkResponse) {
        return false;
    }

    @Override
    public void onComplete(int errCode, JSONObject object) {
        if (null == callback) {
            return;
        }

        if (errCode == 0 && null != object) {
            try {
                // The caller receives the full body as a string, not a single field, so it must
                // parse the JSON itself.
                String jsonOrg = object.toString();
                Api_StringResp strObj = new Api_StringResp();
                strObj.value = jsonOrg;
                strObj.methodname = "snatch.getPatchInfo";
                callback.onComplete(errCode, strObj);
                return;
            } catch (Exception e) {
                // An exception in the wrapping step also reports null with the same code.
                callback.onComplete(errCode, null);
                return;
            }
        }
        callback.onComplete(errCode, null);
    }
}
