/*
 * Requests the current user's info and maps the reply. requestUserInfo builds a "user.getUserInfo"
 * request with no parameters, attaches a new instance holding the caller's callback, and sends it
 * through ASyncApiRequest.sendRequestWithPolicy. onComplete then maps the JSON body into an
 * Api_USER_UserBO_New with GsonUtil.
 */
package com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.Request;

import com.ixrovo.bricksandroid.basicsupport.MobileApi.ASyncApiRequest;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkCallback;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkRequest;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkResponse;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.BizModel.Api_USER_UserBO_New;
import com.ixrovo.support.util.GsonUtil;

import org.json.JSONObject;

public class TTUserGetUserInfo implements JkCallback<JSONObject> {
    public JkCallback<Api_USER_UserBO_New> callback = null;

    /**
     * The reply goes on to onComplete.
     */
    @Override
    public boolean onRawResponse(JkResponse jkResponse) {
        return false;
    }

    @Override
    public void onComplete(int errCode, JSONObject jsonObject) {
        if (null == this.callback) {
            return;
        }

        // A null body sends null. Otherwise the mapped object goes out with the code unchanged,
        // even when the code is non-zero, so callers should check the code first.
        if (null == jsonObject) {
            callback.onComplete(errCode, null);
        } else {
            Api_USER_UserBO_New response = GsonUtil.fromJsonObject(jsonObject, Api_USER_UserBO_New.class);
            callback.onComplete(errCode, response);
        }
    }

    public static void requestUserInfo(JkCallback<Api_USER_UserBO_New> callback) {
        JkRequest.Builder builder = new JkRequest.Builder();
        builder.setMethod("user.getUserInfo");

        TTUserGetUserInfo request = new TTUserGetUserInfo();
        // Setting the callback before sending keeps onComplete's null check from dropping the
        // reply.
        request.callback = callback;
        ASyncApiRequest.sendRequestWithPolicy(builder.build(), request);
    }
}
