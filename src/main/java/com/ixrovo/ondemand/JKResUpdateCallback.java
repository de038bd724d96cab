/*
 * Turns the asynchronous reply to the resource-list request into a call on the listener of
 * JKResUpdate. A reply counts as success only when the error code is 0 and data is present. The
 * data is then parsed into ResInfoArrayResp, and its list is written back out as a JSON string for
 * onSuccess. The other outcomes go to onFail, and nothing is reported when no listener is set.
 */
package com.ixrovo.ondemand;

import com.google.gson.Gson;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkCallback;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkResponse;
import com.ixrovo.ondemand.snatch.ResInfoArrayResp;
import com.ixrovo.support.util.GsonUtil;

import org.json.JSONObject;

/**
 * Package: com.ixrovo.ondemand
 * ClassName: JKResUpdateCallback
 */
public class JKResUpdateCallback implements JkCallback<JSONObject> {
    public final JKResUpdate update;

    public JKResUpdateCallback(JKResUpdate update) {
        this.update = update;
    }

    @Override
    public boolean onRawResponse(JkResponse rawResp) {
        return false;
    }

    @Override
    public void onComplete(int errorCode, JSONObject data) {

        if (errorCode == 0 && data != null) {
            // Gson 解析
            ResInfoArrayResp response = GsonUtil.fromJsonObject(data, ResInfoArrayResp.class);

            if (JKResUpdate.getListener(update) != null) {
                if (response == null || response.resInfoList == null) {
                    JKResUpdate.getListener(update).onFail("fail load old version");
                } else {
                    //将java对象转换成json字符串
                    String resInfoList = new Gson().toJson(response.resInfoList);
                    // 回调 IOnRequestListener.onSuccess()
                    JKResUpdate.getListener(update).onSuccess(resInfoList);
                }
            }

        } else if (JKResUpdate.getListener(update) != null) {
            JKResUpdate.getListener(update).onFail("unkown error");
        }
    }
}
