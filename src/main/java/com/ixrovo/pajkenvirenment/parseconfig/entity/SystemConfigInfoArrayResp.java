/*
 * Parses a response whose "value" array holds system configuration items into a list of
 * SystemConfigInfo, and writes the list back in the same shape; parse turns a string into a
 * JSONObject and hands it to fromJson.
 */
package com.ixrovo.pajkenvirenment.parseconfig.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemConfigInfoArrayResp{
    /**
     * Gson maps this field to "value", the same key the hand-written fromJson and toJson use.
     */
    @SerializedName("value")
    public List<SystemConfigInfo> values;// 数据的数组形式

    /**
     * Null or empty input yields null; text that is not a JSON object throws JSONException from
     * the constructor.
     */
    public static SystemConfigInfoArrayResp parse(String jsonString) throws JSONException{
        if(jsonString != null && !jsonString.isEmpty()) {
            JSONObject jsonResObj = new JSONObject(jsonString);
            return SystemConfigInfoArrayResp.fromJson(jsonResObj);
        }else{
            return null;
        }
    }

    public static SystemConfigInfoArrayResp fromJson(JSONObject obj) throws JSONException {
        if (obj == null || obj == JSONObject.NULL || obj.length() <= 0) {
            return null;
        }

        SystemConfigInfoArrayResp bean = new SystemConfigInfoArrayResp();

        // A missing "value" array leaves values null; entries that are not objects or are empty
        // are skipped, so [{"configKey":"a"},5,{}] gives a one-item list.
        JSONArray jsonArray = obj.optJSONArray("value");
        if(jsonArray != null) {
            int length = jsonArray.length();
            bean.values = new ArrayList<>(length);
            for (int i = 0; i < length; i++) {
                JSONObject itemObj = jsonArray.optJSONObject(i);
                if (itemObj != null && itemObj != JSONObject.NULL && itemObj.length() > 0) {
                    SystemConfigInfo classInfo = SystemConfigInfo.fromJson(itemObj);
                    bean.values.add(classInfo);
                }
            }
        }

        return bean;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject data = new JSONObject();

        if (values != null) {
            JSONArray jsonArray = new JSONArray();
            for (SystemConfigInfo item : values) {
                if (item != null) {
                    jsonArray.put(item.toJson());
                }
            }
            data.put("value", jsonArray);
        }

        return data;
    }
}
