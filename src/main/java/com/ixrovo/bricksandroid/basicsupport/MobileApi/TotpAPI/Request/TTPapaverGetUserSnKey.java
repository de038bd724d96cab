package com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.Request;

import com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.TTCommParas;

import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkCallback;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkResponse;

import org.json.JSONObject;

/**
 * onComplete does nothing. Only onRawResponse receives the response.
 */
public class TTPapaverGetUserSnKey implements JkCallback<JSONObject> {

    /**
     * Keeps the user's sn key ("snKey" of the reply) as the common parameter _snk.
     */
    @Override
    public boolean onRawResponse(JkResponse response) {
        if (response.getCode() == 0 && response.getMessage() != null) {
            try {
                JSONObject content = new JSONObject(response.getMessage()).getJSONArray("content").getJSONObject(0);
                TTCommParas.setParam(content.optString("snKey"), "_snk");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    @Override
    public void onComplete(int m_iCode, JSONObject jsonObject) {
    }
}
