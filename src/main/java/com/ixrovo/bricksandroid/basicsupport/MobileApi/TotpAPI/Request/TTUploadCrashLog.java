/*
 * Reports the result of a crash-log upload. With a zero code and a body it reads the boolean
 * "value" field into an Api_BoolResp named "sims.uploadCrashLog"; otherwise it sends null.
 */
package com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.Request;

import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkCallback;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkResponse;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.BizModel.Api_BoolResp;

import org.json.JSONException;
import org.json.JSONObject;

public class TTUploadCrashLog implements JkCallback<JSONObject> {
    public JkCallback<Api_BoolResp> callback = null;

    /**
     * The reply goes on to onComplete.
     */
    @Override
    public boolean onRawResponse(JkResponse jkResponse) {
        return false;
    }

    @Override
    public void onComplete(int errCode, JSONObject jsonObject) {
        if (null == callback) {
            return;
        }

        if (errCode == 0 && null != jsonObject) {
            Api_BoolResp resp = new Api_BoolResp();
            resp.methodname = "sims.uploadCrashLog";
            try {
                // If the field is missing or not a boolean, the exception is printed and the
                // response still goes out, with value left as Api_BoolResp initializes it.
                resp.value = jsonObject.getBoolean("value");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callback.onComplete(errCode, resp);
        } else {
            callback.onComplete(errCode, null);
        }
    }
}
