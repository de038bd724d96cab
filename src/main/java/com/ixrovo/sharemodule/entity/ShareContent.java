/*
 * Serializable share request parsed from JSON. fromJsonString turns text into a JSONObject, and
 * fromJson fills each field, handing nested objects to ShareItem, ShareExtData, ShareUIStyle and
 * ThumbnailInfo. Accessors read the thumbnail's image URL and corner radius with null-safe
 * defaults. addSystemShareItem appends a share item built from the main content.
 */
package com.ixrovo.sharemodule.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * share entity
 *
 */
public class ShareContent implements Serializable {

    //share content
    public ShareItem content;
    //share source
    public String source;
    //event params
    public HashMap<String, String> eventParams;
    //share item list
    public List<ShareItem> itemList;
    //action type
    public int action;
    //append action
    public String appendAction;
    /**
     * Extension payload; it stays null when the JSON ext has no type or no data object, because
     * ShareExtData.fromJson returns null in that case.
     */
    public ShareExtData ext;
    //result action
    public ShareExtData resultAction;
    //UI style configuration
    public ShareUIStyle style;
    //thumbnail information
    public ThumbnailInfo thumbnail;
    //Whether to hide the system sharing interface
    public boolean hideSystemShare = false;

    /**
     * Has no body here, so calling it changes nothing.
     */
    public void prepare() {
    }

    /**
     * Always returns null in this class.
     */
    public String getDescription() {
        return null;
    }

    /**
     * parse jsonstr for share content
     */
    public static ShareContent fromJsonString(String json) throws JSONException {
        // Null or empty text gives null; malformed text makes the JSONObject constructor throw
        // JSONException.
        if (json == null || json.isEmpty()) {
            return null;
        }

        JSONObject obj = new JSONObject(json);
        return ShareContent.fromJson(obj);
    }

    /**
     * parse jsonObject for share content
     */
    public static ShareContent fromJson(JSONObject obj) throws JSONException {
        // Returns null for a null, JSON-null or empty object; absent or JSON-null keys leave their
        // fields at the defaults.
        if (obj == null || obj == JSONObject.NULL || obj.length() <= 0) {
            return null;
        }
        ShareContent wrap = new ShareContent();
        if (!obj.isNull("content")) {
            wrap.content = ShareItem.fromJson(obj.optJSONObject("content"));
        }
        if (!obj.isNull("source")) {
            wrap.source = obj.optString("source", null);
        }
        if (!obj.isNull("eventParams")) {
            JSONObject eventParams = obj.optJSONObject("eventParams");
            wrap.eventParams = new HashMap<>();
            Iterator<String> iterator = eventParams.keys();
            while (iterator.hasNext()) {
                String pair = iterator.next();
                // Keys are trimmed before storing, so " page" and "page" land on the same entry
                // and one value overwrites the other.
                wrap.eventParams.put(pair.trim(), eventParams.getString(pair));
            }
        }
        if (!obj.isNull("itemList")) {
            JSONArray itemArray = obj.optJSONArray("itemList");
            // An empty array leaves itemList null rather than empty.
            if (itemArray != null && itemArray.length() > 0) {
                wrap.itemList = new ArrayList<>();
                for (int index = 0; index < itemArray.length(); index++) {
                    if (!itemArray.isNull(index)) {
                        wrap.itemList.add(ShareItem.fromJson(itemArray.optJSONObject(index)));
                    } else {
                        // Each iteration adds exactly one element, so index equals the list size
                        // here; the null is appended at the end, which keeps list positions
                        // aligned with the array.
                        wrap.itemList.add(index, null);
                    }
                }
            }
        }
        // A missing or non-numeric action reads as 0.
        wrap.action = obj.optInt("action", 0);
        if (!obj.isNull("appendAction")) {
            wrap.appendAction = obj.optString("appendAction", null);
        }
        if (!obj.isNull("ext")) {
            // getJSONObject throws JSONException when ext is present but not an object, unlike the
            // optJSONObject call used for style.
            wrap.ext = ShareExtData.fromJson(obj.getJSONObject("ext"));
        }
        if (!obj.isNull("resultAction")) {
            wrap.resultAction = ShareExtData.fromJson(obj.getJSONObject("resultAction"));
        }
        if (!obj.isNull("style")) {
            wrap.style = ShareUIStyle.fromJson(obj.optJSONObject("style"));
        }
        if (!obj.isNull("thumbnail")) {
            wrap.thumbnail = ThumbnailInfo.fromJson(obj.getJSONObject("thumbnail"));
        }
        if (!obj.isNull("hideSystemShare")) {
            // optBoolean accepts true or false and the strings "true" or "false"; any other value
            // counts as false.
            wrap.hideSystemShare = obj.optBoolean("hideSystemShare");
        } else {
            wrap.hideSystemShare = false;
        }

        return wrap;
    }

    /**
     * Always returns 0 in this class.
     */
    public double getProgress() {
        return 0;
    }

    // the thumbnail shown as the sheet's preview
    public String getPreviewImage() {
        return thumbnail == null ? null : thumbnail.imageUrl;
    }

    /**
     * Returns 0 when no thumbnail was parsed; otherwise returns the thumbnail's radius.
     */
    public double getCornerRadius() {
        return thumbnail == null ? 0 : thumbnail.radius;
    }

    // appends the system share item (type 9) with the shared content
    public void addSystemShareItem() {
        // Creates the list on demand, so the item is added even when no itemList came from JSON;
        // each call appends another system item.
        if (itemList == null) {
            itemList = new ArrayList<>();
        }
        ShareItem item = new ShareItem();
        item.shareType = 9;
        // Without main content, the appended item carries only shareType 9 and null text fields.
        if (content != null) {
            item.title = content.title;
            item.content = content.content;
            item.imageUrl = content.imageUrl;
            item.pageUrl = content.pageUrl;
        }
        itemList.add(item);
    }
}
