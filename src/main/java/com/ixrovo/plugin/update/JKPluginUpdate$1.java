package com.ixrovo.plugin.update;

import com.google.gson.Gson;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkCallback;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkResponse;
import com.ixrovo.plugin.snatch.PluginInfoArrayResp;
import com.ixrovo.support.util.GsonUtil;

import org.json.JSONObject;

public class JKPluginUpdate$1 implements JkCallback<JSONObject> {

    public final JKPluginUpdate update;

    public JKPluginUpdate$1(JKPluginUpdate update) {
        this.update = update;
    }
    
    @Override
    public void onComplete(int statusCode, JSONObject result) {
        if(statusCode == 0 && result != null){
            PluginInfoArrayResp arrayResp = GsonUtil.fromJsonObject(result, PluginInfoArrayResp.class);
            if(update.listener != null){
                if(arrayResp.plugins != null)
                {
                    Gson gson = new Gson();
                    String jsonStr=gson.toJson(arrayResp.plugins);
                    update.listener.onSuccess(jsonStr);
                }else{
                    update.listener.onFail("fail load old version");
                }
            }
        }else{
            if(update.listener != null){
                update.listener.onFail("unkown error");
            }
        }
    }

    @Override
    public boolean onRawResponse(JkResponse response) {
        return false;
    }
}
