/*
 * One plugin's list entry: id, version, supported app version range, download URL, MD5 and
 * extension. parse builds it from one JSON object, as found in each element of the list
 * addPluginTasks reads. toString writes the same keys back, which is the form installPlugin stores
 * in preferences and isSameLocalVersion parses later.
 */
package com.ixrovo.plugin.update;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 插件信息实体
 * 
 *
 */
public class PluginInformation {
    
    /**
     * 插件id
     */
    public String pluginId;
    
    /**
     * 插件版本号
     */
    public long pluginVersion;
    
    /**
     * 最低版本
     */
    public long miniAppVersion;
    
    /**
     * 最高版本
     */
    public long maxAppVersion;
    
    /**
     * 下载路径
     */
    public String url;
    
    /**
     * md5
     */
    public String md5;
    
    /**
     * 扩展属性
     */
    public Extension extension;
    
    /** The JSON form that parse reads back. */
    @Override
    public String toString() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("pluginId", pluginId);
            jo.put("pluginVersion", pluginVersion);
            jo.put("miniAppVersion", miniAppVersion);
            jo.put("maxAppVersion", maxAppVersion);
            jo.put("url", url);
            jo.put("md5", md5);
            if (extension != null) {
                // The extension is stored as a JSON string under "ext"; parse reads it back with
                // getString and parses it a second time.
                jo.put("ext", extension.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo.toString();
    }
    
    public static PluginInformation parse(String jsonStr) throws JSONException {
        PluginInformation pluginInfo = null;
        // Empty input and "{}" both give null. Missing or null keys leave null strings and 0
        // numbers, and malformed JSON throws JSONException.
        if(!TextUtils.isEmpty(jsonStr)){
            JSONObject jo = new JSONObject(jsonStr);
            if(jsonStr != null && jo != JSONObject.NULL && jo.length() > 0){
                pluginInfo = new PluginInformation();
                if(!jo.isNull("pluginId")){
                    pluginInfo.pluginId = jo.getString("pluginId");
                }
                if(!jo.isNull("pluginVersion")){
                    pluginInfo.pluginVersion = jo.getLong("pluginVersion");
                }
                if(!jo.isNull("miniAppVersion")){
                    pluginInfo.miniAppVersion = jo.getLong("miniAppVersion");
                }
                if(!jo.isNull("maxAppVersion")){
                    pluginInfo.maxAppVersion = jo.getLong("maxAppVersion");
                }
                if(!jo.isNull("url")){
                    pluginInfo.url = jo.getString("url");
                }
                if(!jo.isNull("md5")){
                    pluginInfo.md5 = jo.getString("md5");
                }
                if(!jo.isNull("ext")){
                    pluginInfo.extension = Extension.parse(jo.getString("ext"));
                }
            }
        }
        return pluginInfo;
    }
}
