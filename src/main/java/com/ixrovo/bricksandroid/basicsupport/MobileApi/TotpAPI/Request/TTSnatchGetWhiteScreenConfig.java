/*
 * Fetches and decodes the webview white-screen config. requestWhiteScreenConfig builds a
 * "snatch.getConfigInfoForAndroid" request for a group name formed from JkConfigManager's group
 * prefix, attaches a new instance holding the caller's callback, and sends it through
 * ASyncApiRequest.sendRequestWithPolicy. The reply comes back to onComplete, which parses it with
 * ConfigInfoForAndroidModel, decrypts the value with AesHelper.decryptString, and hands the caller
 * either a wrapped string or null.
 */
package com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.Request;

import android.text.TextUtils;

import com.ixrovo.bricksandroid.basicsupport.MobileApi.ASyncApiRequest;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkCallback;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkConfigManager;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkRequest;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkResponse;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.BizModel.Api_StringResp;
import com.ixrovo.bricksandroid.framework.Library.AesHelper;
import com.ixrovo.webviewredirect.DNS.ConfigInfoForAndroidModel;

import org.json.JSONObject;

public class TTSnatchGetWhiteScreenConfig implements JkCallback<JSONObject>{
    public JkCallback<Api_StringResp> callback = null;

    public static void requestWhiteScreenConfig(JkCallback<Api_StringResp> callback) {
        // For example, a prefix of "X" gives the group name "X-WebviewWhiteScreenContrl".
        String groupName = JkConfigManager.getInstance().getGroupPrefix() + "-WebviewWhiteScreenContrl";
        JkRequest.Builder builder = new JkRequest.Builder();
        builder.setMethod("snatch.getConfigInfoForAndroid");
        builder.addParam("groupName", groupName);
        TTSnatchGetWhiteScreenConfig tt = new TTSnatchGetWhiteScreenConfig();
        // The callback is set before sending so that onComplete's null check does not drop the
        // reply.
        tt.callback = callback;
        ASyncApiRequest.sendRequestWithPolicy(builder.build(), tt);
    }

    /**
     * The reply goes on to onComplete.
     */
    @Override
    public boolean onRawResponse(JkResponse jkResponse) {
        return false;
    }

    @Override
    public void onComplete(int i, JSONObject jsonObject) {
        if (null == callback) {
            return;
        }

        if (i == 0 && null != jsonObject) {
            ConfigInfoForAndroidModel response = ConfigInfoForAndroidModel.parseJson(jsonObject);
            if (response.value != null) {
                try {
                    String jsonOrg = AesHelper.decryptString(response.value);
                    // An empty decrypted string is reported as null, the same as a failure.
                    if (TextUtils.isEmpty(jsonOrg)) {
                        callback.onComplete(i, null);
                    } else {
                        Api_StringResp o = new Api_StringResp();
                        o.value = jsonOrg;
                        // This methodname is a fixed string and does not include the group prefix
                        // used in the request.
                        o.methodname = "1-WebviewWhiteScreenContrl";
                        callback.onComplete(i, o);
                    }
                    // Return after either outcome so the shared null callback below does not fire
                    // twice; an exception falls through to it instead.
                    return;
                } catch (Exception e) {
                    // ignore
                }

            }
        }
        callback.onComplete(i, null);
    }
}
