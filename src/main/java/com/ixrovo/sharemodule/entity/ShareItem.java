/*
 * Share target entry that extends BaseShareItem with text, image, page and mini program fields.
 * fromJson fills the fields from JSON without validating them. normalizeContentType repairs an
 * unusable contentType based on which URLs are present. buildStatMap turns an item into a map of
 * page, title and site labels chosen by shareType.
 */
package com.ixrovo.sharemodule.entity;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareItem extends BaseShareItem {

    /**
     * content
     */
    public String content;
    public String title;
    public String imageUrl;
    public String pageUrl;
    public String localImageUrl;
    /**
     * Both flags read false when absent, because fromJson uses optBoolean.
     */
    public boolean showSuccessTips;
    public boolean withShareTicket;
    /**
     * Content type 1 text, 3 image url, 4 link
     */
    public int contentType;
    /**
     * Reads 0 when absent.
     */
    public int miniProgramType;
    public String miniProgramUserName;
    /**
     * 小程序页面跳转路径
     */
    public String miniProgramPath;

    /**
     * Mutates and returns the same item; a null item, or one whose title, content, imageUrl and
     * pageUrl are all empty, comes back unchanged.
     */
    public static ShareItem normalizeContentType(ShareItem item) {
        if (item == null) {
            return item;
        }

        //wrap content does not deal with empty content
        if (TextUtils.isEmpty(item.title) && TextUtils.isEmpty(item.content)
                && TextUtils.isEmpty(item.imageUrl) && TextUtils.isEmpty(item.pageUrl)) {
            return item;
        }

        //Recalculate the content type when it is out of range, type 6 for a share type other than 1, or type 7 for a share type other than 8
        int contentType = item.contentType;
        // Because && binds tighter than ||, any of four cases triggers: contentType at most 0,
        // above 7, 6 with shareType not 1, or 7 with shareType not 8. For example, contentType 0
        // with pageUrl set becomes 4, and contentType 6 with shareType 2 and only imageUrl set
        // becomes 3.
        if (contentType <= 0 || contentType > 7 || 6 == contentType && 1 != item.shareType
                || 8 != item.shareType && 7 == item.contentType) {
            if (!TextUtils.isEmpty(item.pageUrl)) {
                item.contentType = 4;
            } else if (!TextUtils.isEmpty(item.imageUrl)) {
                item.contentType = 3;
            } else {
                item.contentType = 1;
            }
        }

        return item;
    }

    /**
     * 解析JSON为share item
     */
    public static ShareItem fromJson(JSONObject obj) throws JSONException {
        if (obj == null || obj == JSONObject.NULL || obj.length() <= 0) {
            return null;
        }

        ShareItem i = new ShareItem();
        if (!obj.isNull("title")) {
            i.title = obj.optString("title", null);
        }
        if (!obj.isNull("content")) {
            i.content = obj.optString("content", null);
        }
        if (!obj.isNull("imageUrl")) {
            i.imageUrl = obj.optString("imageUrl", null);
        }
        if (!obj.isNull("pageUrl")) {
            i.pageUrl = obj.optString("pageUrl", null);
        }
        // A missing shareType or contentType reads as 0, which normalizeContentType later treats
        // as out of range; fromJson itself does not normalize.
        i.shareType = obj.optInt("shareType");
        i.contentType = obj.optInt("contentType");

        if (!obj.isNull("iconUrl")) {
            i.iconUrl = obj.optString("iconUrl");
        }

        if (!obj.isNull("localImageUrl")) {
            i.localImageUrl = obj.optString("localImageUrl");
        }
        i.miniProgramType = obj.optInt("miniProgramType");
        if (!obj.isNull("miniProgramUserName")) {
            i.miniProgramUserName = obj.optString("miniProgramUserName", null);
        }
        if (!obj.isNull("miniProgramPath")) {
            i.miniProgramPath = obj.optString("miniProgramPath", null);
        }
        i.withShareTicket = obj.optBoolean("withShareTicket");
        i.showSuccessTips = obj.optBoolean("showSuccessTips");

        if (!obj.isNull("iconText")) {
            i.iconText = obj.optString("iconText");
        }
        return i;
    }

    /**
     * item must be non-null because its fields are read directly; key and title are added only
     * when non-empty.
     */
    public static Map<String, Object> buildStatMap(ShareItem item, String key) {
        Map<String, Object> attrs = new HashMap<>();
        if (!TextUtils.isEmpty(key)) {
            attrs.put("页面", key);
        }

        if (!TextUtils.isEmpty(item.title)) {
            attrs.put("内容", item.title);
        }

        // Types 5 and 6 and any unlisted value add no site entry; type 8 uses iconText, or an
        // empty string when iconText is empty.
        switch (item.shareType) {
            case 1:
                attrs.put("分享站点", "微信好友");
                break;
            case 2:
                attrs.put("分享站点", "朋友圈");
                break;
            case 3:
                attrs.put("分享站点", "微博");
                break;
            case 4:
                attrs.put("分享站点", "短信");
                break;
            case 7:
                attrs.put("分享站点", "好口令");
                break;
            case 8:
                attrs.put("分享站点", !TextUtils.isEmpty(item.iconText) ? item.iconText : "");
                break;
            case 9:
                attrs.put("分享站点", "系统分享");
                break;
        }

        return attrs;
    }
}
