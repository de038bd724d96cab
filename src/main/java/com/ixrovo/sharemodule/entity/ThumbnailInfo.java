/*
 * Serializable thumbnail settings, holding the source image URL and corner radius that
 * ShareContent's preview accessors read.
 */
package com.ixrovo.sharemodule.entity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 缩略图相关配置
 */
public class ThumbnailInfo implements Serializable {
    /**
     * 原始图片的url
     */
    public String imageUrl;
    /**
     * 圆角半径
     */
    public double radius;

    public static ThumbnailInfo fromJson(JSONObject obj) throws JSONException {
        if (obj == null || obj == JSONObject.NULL || obj.length() <= 0) {
            return null;
        }

        ThumbnailInfo t = new ThumbnailInfo();
        if (!obj.isNull("imageUrl")) {
            t.imageUrl = obj.optString("imageUrl", null);
        }
        // A missing or non-numeric radius falls back to 0, so getCornerRadius then returns 0.
        t.radius = obj.optDouble("radius", 0);
        return t;
    }


}
