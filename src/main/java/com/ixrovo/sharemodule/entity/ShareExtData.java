/*
 * Serializable extension payload holding a type string and the data object's JSON text.
 */
package com.ixrovo.sharemodule.entity;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * share ext data
 *
 */
public class ShareExtData implements Serializable {
    public String type;
    public String data;

    public static ShareExtData fromJson(JSONObject extData) throws JSONException {
        if (extData == null || extData == JSONObject.NULL || extData.length() <= 0) {
            return null;
        }

        ShareExtData e = new ShareExtData();

        if (!extData.isNull("type")) {
            e.type = extData.optString("type", null);
        }

        // only valid with both a type and a data object
        if (!extData.isNull("data") && !TextUtils.isEmpty(e.type)) {
            // Stores the data object re-serialized as text. For {"type":"a"} with no data the
            // method returns null, and a data value that is not an object makes getJSONObject
            // throw.
            e.data = extData.getJSONObject("data").toString();

            if (e.data != null) {
                return e;
            }
        }

        return null;
    }
}
