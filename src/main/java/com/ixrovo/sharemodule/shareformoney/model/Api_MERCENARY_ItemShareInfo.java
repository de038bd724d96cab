/*
 * Builds an item share record from JSON text or from an already parsed object. parseJson turns the
 * text into a JSONObject and hands it to parseJsonObject. parseJsonObject copies the spu id, the
 * texts, the copy-button flag and the commission range into a new instance. Absent numeric and
 * boolean keys give 0 and false.
 */
package com.ixrovo.sharemodule.shareformoney.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Api_MERCENARY_ItemShareInfo implements Serializable {
    public long spuId;
    public String leaveMessage;
    public String mainTitle;
    public String subtitle;
    public boolean hasCopyButton;
    public String commissionRange;

    /**
     * 定义解析函数
     */
    public static Api_MERCENARY_ItemShareInfo parseJson(String json) throws JSONException {
        // Null or empty text yields null rather than an exception; malformed text still makes the
        // JSONObject constructor throw JSONException.
        if (json == null || json.isEmpty()) {
            return null;
        }
        JSONObject obj = new JSONObject(json);
        return parseJsonObject(obj);
    }

    public static Api_MERCENARY_ItemShareInfo parseJsonObject(JSONObject json) throws JSONException {
        // An object with no keys also counts as absent, so callers get null instead of an instance
        // holding only defaults.
        if (json == null || json == JSONObject.NULL || json.length() <= 0) {
            return null;
        }

        Api_MERCENARY_ItemShareInfo m = new Api_MERCENARY_ItemShareInfo();
        long skuId = json.optLong("skuId");
        long spuId = json.optLong("spuId");
        m.spuId = spuId;
        String itemName = json.isNull("itemName") ? null : json.optString("itemName", null);
        String itemImage = json.isNull("itemImage") ? null : json.optString("itemImage", null);
        // isNull is true both for a missing key and for an explicit JSON null, so either case
        // leaves the field at null.
        if (!json.isNull("leaveMessage")) {
            m.leaveMessage = json.optString("leaveMessage", null);
        }

        long commissionNumber = json.optLong("commissionNumber");
        if (!json.isNull("mainTitle")) {
            m.mainTitle = json.optString("mainTitle", null);
        }
        if (!json.isNull("subtitle")) {
            m.subtitle = json.optString("subtitle", null);
        }

        String subtitleTag = json.isNull("subtitleTag") ? null : json.optString("subtitleTag", null);
        m.hasCopyButton = json.optBoolean("hasCopyButton");
        if (!json.isNull("commissionRange")) {
            m.commissionRange = json.optString("commissionRange", null);
        }

        return m;
    }
}
