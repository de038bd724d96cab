/*
 * Serializable banner entry holding an image URL and a scheme URL, built from JSON by fromJson.
 */
package com.ixrovo.sharemodule.entity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class BannerImage implements Serializable {
    public String imageUrl;
    public String schemeUrl;

    public static BannerImage fromJson(JSONObject obj) throws JSONException {
        // Returns null for a missing, JSON-null or empty object; each field is set only when its
        // key is present and not null.
        if (obj == null || obj == JSONObject.NULL || obj.length() <= 0) {
            return null;
        }

        BannerImage o = new BannerImage();
        if (!obj.isNull("imageUrl")) {
            o.imageUrl = obj.optString("imageUrl");
        }
        if (!obj.isNull("schemeUrl")) {
            o.schemeUrl = obj.optString("schemeUrl");
        }
        return o;
    }
}
