/*
 * Requests the plugin list from the server and hands the result to one IOnRequestListener. init
 * sends an asynchronous request with a PluginInfoCallback bound to this object. The callback reads
 * the listener only when the response arrives, so setListener must come before init, and a later
 * call to it changes who gets the result. On status 0 with a plugin list, the plugins are turned
 * back into a JSON array string with Gson.
 */
package com.ixrovo.plugin.update;

import com.ixrovo.bricksandroid.basicsupport.MobileApi.ASyncApiRequest;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkRequest;
import com.google.gson.Gson;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkCallback;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkResponse;
import com.ixrovo.plugin.snatch.PluginInfoArrayResp;
import com.ixrovo.support.util.GsonUtil;
import org.json.JSONObject;

public class JKPluginUpdate {
    
    public static JKPluginUpdate instance;

    public static JKPluginUpdate getInstance() {
        if (instance == null) {
            instance = new JKPluginUpdate();
        }
        return instance;
    }
    
    public IOnRequestListener listener;
    
    /**
     * 初始化：向服务端取插件列表，结果交给 listener
     */
    public final void init() {
        JkRequest.Builder builder = new JkRequest.Builder();
        builder.setMethod("snatch.getPluginList");
        // The callback keeps this instance and reads its listener field when the response comes
        // back.
        ASyncApiRequest.sendRequestWithPolicy(builder.build(), new PluginInfoCallback(this));
    }
    
    /**
     * 设置监听
     * @param listener
     */
    public void setListener(IOnRequestListener listener) {
        this.listener = listener;
    }

    
    /**
     * 请求旧版本插件信息结果回调
     * 
     *
     */
    public interface IOnRequestListener{

        /**
         * 成功获取旧版本插件数据，jsonStr数据格式为json数组，即：插件数据封装在数组中返回
         * @param jsonStr  插件数据
         */
        public void onSuccess(String jsonStr);
        
        /**
         * 获取旧版本插件失败回调
         * @param content 失败内容
         */
        public void onFail(String content);
        
    }

    public static final class PluginInfoCallback implements JkCallback<JSONObject> {

        public final JKPluginUpdate update;

        public PluginInfoCallback(JKPluginUpdate update) {
            this.update = update;
        }

        @Override
        public void onComplete(int statusCode, JSONObject result) {
            // A non-zero status or a null body gives onFail. Status 0 without a plugin list gives
            // a different onFail message. Without a listener, the result is dropped.
            if(statusCode == 0 && result != null){
                PluginInfoArrayResp arrayResp = GsonUtil.fromJsonObject(result, PluginInfoArrayResp.class);
                if(update.listener != null){
                    if(arrayResp.plugins != null)
                    {
                        Gson gson = new Gson();
                        // The array string is what addPluginTasks parses element by element into
                        // PluginInformation.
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
}
