package com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.Request;

import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkConfigManager;

import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkCallback;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkResponse;

import org.json.JSONObject;

public class TTGetServerTime implements JkCallback<JSONObject> {
    public TTGetServerTime(){
        callback = null;
    }

    /**
     * A reply's standardTime sets the clock _ct follows; onComplete then reports it.
     */
    public boolean onRawResponse(JkResponse rsp) {
        if (rsp.getCode() == 0 && rsp.getMessage() != null) {
            try {
                JSONObject content = new JSONObject(rsp.getMessage()).getJSONArray("content").getJSONObject(0);
                if (content.has("standardTime")) {
                    JkConfigManager.getInstance().syncServerTime(content.getLong("standardTime"), System.currentTimeMillis());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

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
