/*
 * Serializable title style parsed from JSON, with a highlight range and colors normalized by
 * parseColor.
 */
package com.ixrovo.sharemodule.entity;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareTitle implements Serializable {
    public String text;
    public String color;
    public String highlightColor;
    public int highlightStart;
    public int highlightLength;
    public int hide;

    public static ShareTitle fromJson(JSONObject obj) throws JSONException {
        if (obj == null || obj == JSONObject.NULL || obj.length() <= 0) {
            return null;
        }

        ShareTitle t = new ShareTitle();
        if (!obj.isNull("text")) {
            t.text = obj.optString("text");
        }
        // The short JSON keys hStart, hLength and hColor feed the highlight fields; missing ints
        // read as 0.
        t.highlightStart = obj.optInt("hStart");
        t.highlightLength = obj.optInt("hLength");
        if (!obj.isNull("color")) {
            t.color = parseColor(obj.getString("color"));
        }
        if (!obj.isNull("hColor")) {
            t.highlightColor = parseColor(obj.getString("hColor"));
        }
        t.hide = obj.optInt("hide");
        return t;
    }

    public static String parseColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return color;
        }
        // For example, "0xFF8800" and "FF8800" both become "#FF8800", while "#FF8800" is kept as
        // is; null or empty input is returned unchanged.
        if (color.startsWith("0x")) {
            color = color.replace("0x", "#");
        } else if (!color.startsWith("#")) {
            color = "#" + color;
        }
        return color;
    }
}
