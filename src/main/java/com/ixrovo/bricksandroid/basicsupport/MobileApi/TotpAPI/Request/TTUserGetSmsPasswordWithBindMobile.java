/*
 * Maps an SMS password reply into an Api_USER_SmsBindMobileResp with GsonUtil and forwards it with
 * the code; a null body is forwarded as null.
 */
package com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.Request;

import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkCallback;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkResponse;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.BizModel.Api_USER_SmsBindMobileResp;
import com.ixrovo.support.util.GsonUtil;

import org.json.JSONObject;

public class TTUserGetSmsPasswordWithBindMobile implements JkCallback<JSONObject>{
    public JkCallback<Api_USER_SmsBindMobileResp> callback = null;

    /**
     * The reply goes on to onComplete.
     */
    @Override
    public boolean onRawResponse(JkResponse jkResponse) {
        return false;
    }

    @Override
    public void onComplete(int i, JSONObject jsonObject) {
        if (null == this.callback) {
            return;
        }

        Api_USER_SmsBindMobileResp response = null;
        if (null == jsonObject) {
            callback.onComplete(i, response);
        } else {
            response = GsonUtil.fromJsonObject(jsonObject, Api_USER_SmsBindMobileResp.class);
            // Both branches make the same call, so the mapped object, or null if mapping failed,
            // reaches the caller for every code; the caller has to check the code itself.
            if (0 == i && response != null) {
                callback.onComplete(i, response);
            } else {
                callback.onComplete(i, response);
            }
        }
    }
}
