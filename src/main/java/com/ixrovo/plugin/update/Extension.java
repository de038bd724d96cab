/*
 * Holds a plugin's extra attributes and converts them to and from JSON; toString writes the
 * pluginType and isPartialBundle keys that parse reads back, so PluginInformation can store the
 * extension as a nested string.
 */
package com.ixrovo.plugin.update;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 插件扩展信息
 * 
 *
 */
public class Extension {
    
    /**
     * 插件类型
     */
    public String pluginType;
    
    /**
     * 增量包
     */
    public long partialBundle;
    
    /** The JSON form that parse reads back. */
    @Override
    public String toString() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("pluginType", pluginType);
            jo.put("isPartialBundle", partialBundle);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo.toString();
    }
    
    public static Extension parse(String jsonStr) throws JSONException{
        Extension extension = null;
        // Empty input gives null. "{}" gives an Extension with a null type and 0, and null JSON
        // values also leave those defaults.
        if(!TextUtils.isEmpty(jsonStr)){
            extension = new Extension();
            JSONObject jo = new JSONObject(jsonStr);
            if(jo != JSONObject.NULL && jo.length() > 0){
                if(!jo.isNull("pluginType")){
                    extension.pluginType = jo.getString("pluginType");
                }
                if(!jo.isNull("isPartialBundle")){
                    extension.partialBundle = jo.getLong("isPartialBundle");
                }
            }
        }
        return extension;
    }
}
