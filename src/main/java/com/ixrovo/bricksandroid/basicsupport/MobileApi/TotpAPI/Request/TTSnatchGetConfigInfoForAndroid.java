/*
 * Maps a config reply into an Api_StringResp with GsonUtil and passes it on only when its value
 * string is non-empty. In every other case, including a non-zero code or a missing body, the
 * callback gets null.
 */
package com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.Request;

import android.text.TextUtils;

import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkCallback;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkResponse;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.BizModel.Api_StringResp;
import com.ixrovo.support.util.GsonUtil;

import org.json.JSONObject;

public class TTSnatchGetConfigInfoForAndroid implements JkCallback<JSONObject>{
    public JkCallback<Api_StringResp> callback = null;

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
            Api_StringResp response = GsonUtil.fromJsonObject(jsonObject, Api_StringResp.class);
            // A null value and an empty value both count as no config, so {"value":""} is
            // delivered as null.
            if (response != null && response.value != null) {
                try {

                    if (!TextUtils.isEmpty(response.value)) {
                        callback.onComplete(i, response);
                        // Returning skips the shared null callback below.
                        return;
                    }
                } catch (Exception e) {
                    // ignore
                }
            }
        }
        callback.onComplete(i, null);
    }
}
