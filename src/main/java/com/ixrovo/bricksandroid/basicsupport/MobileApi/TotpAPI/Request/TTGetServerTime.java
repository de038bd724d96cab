package com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.Request;

import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkCallback;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkResponse;

import org.json.JSONObject;

public class TTGetServerTime implements JkCallback<JSONObject> {
    public TTGetServerTime(){
        callback = null;
    }

    public native boolean onRawResponse(JkResponse rsp);

    /**
     * A missing or non-numeric standardTime means the callback is never called. A null json passes
     * a null time.
     */
    @Override
    public void onComplete(int m_iCode, JSONObject jsonObject) {
        if(null == callback) return;
        if(jsonObject != null ) {
            try {
                Long serverTime = jsonObject.getLong("standardTime");
                callback.onComplete(m_iCode, serverTime);
            } catch ( Exception e) {
            }
        } else {
            callback.onComplete(m_iCode,null);
        }
    }

    public JkCallback<Long> callback = null;
}
