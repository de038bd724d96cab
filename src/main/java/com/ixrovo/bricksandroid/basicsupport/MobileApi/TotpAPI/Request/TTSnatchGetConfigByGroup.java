/*
 * Turns a config-group reply into decrypted plain text. The JSON is parsed into an
 * Api_SNATCH_ConfigProfile, its configInfo is decrypted with AesHelper's static decrypt and read
 * as UTF-8, and the string goes to the callback. The failure paths that are caught end in a single
 * null-string callback.
 */
package com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.Request;

import android.util.Log;

import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkCallback;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkResponse;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.BizModel.Api_SNATCH_ConfigProfile;
import com.ixrovo.bricksandroid.framework.Library.AesHelper;

import org.json.JSONObject;

public class TTSnatchGetConfigByGroup implements JkCallback<JSONObject> {
    public JkCallback<String> callback = null;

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

        // Only a zero errCode with a body is decoded; any other code still reaches the callback,
        // but with null.
        if (errCode == 0 && null != jsonObject) {
            Api_SNATCH_ConfigProfile profile = Api_SNATCH_ConfigProfile.parseConfigProfile(jsonObject);
            if (profile != null) {
                Log.d("snatch", "Last Modify Time: " + profile.lastModifyTime);

                try {
                    String jsonOrg = new String(AesHelper.decrypt(profile.configInfo.getBytes()), "UTF-8");
                    callback.onComplete(errCode, jsonOrg);
                    // Returning here keeps the fallback null callback below from firing a second
                    // time.
                    return;
                } catch (Exception e) {
                    // A decrypt or decoding failure falls through to the null callback, so a
                    // failed decrypt still yields a reply.
                    e.printStackTrace();
                }
            }
        }
        callback.onComplete(errCode, null);
    }
}
