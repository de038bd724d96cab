/*
 * Serializable share sheet style holding an optional title configuration, a cancel-hiding flag and
 * top and bottom banners, parsed from JSON.
 */
package com.ixrovo.sharemodule.entity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享UI相关配置
 */
public class ShareUIStyle implements Serializable {
    /**
     * 标题的配置
     */
    public ShareTitle title;
    /**
     * 是否隐藏取消按钮
     */
    public int hideCancel;

    /**
     * 顶部banner图片信息
     */
    public BannerImage topImage;
    /**
     * 底部banner图片信息
     */
    public BannerImage bottomImage;

    public static ShareUIStyle fromJson(JSONObject obj) throws JSONException {
        if (obj == null || obj == JSONObject.NULL || obj.length() <= 0) {
            return null;
        }

        ShareUIStyle o = new ShareUIStyle();
        if (!obj.isNull("title")) {
            // A title that is present but not an object makes getJSONObject throw JSONException.
            o.title = ShareTitle.fromJson(obj.getJSONObject("title"));
        }
        // Reads 0 when absent.
        o.hideCancel = obj.optInt("hideCancel");

        if (!obj.isNull("topImage")) {
            // optJSONObject yields null for a non-object value, and BannerImage.fromJson(null)
            // returns null, so a malformed banner leaves the field null.
            o.topImage = BannerImage.fromJson(obj.optJSONObject("topImage"));
        }
        if (!obj.isNull("bottomImage")) {
            o.bottomImage = BannerImage.fromJson(obj.optJSONObject("bottomImage"));
        }
        return o;
    }
}
