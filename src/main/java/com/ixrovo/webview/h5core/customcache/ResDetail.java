/*
 * Models one resource bundle, with its version, prefix, rev and list of ResItem entries, and
 * converts it to and from org.json objects. Serializing writes only non-null fields and hands each
 * item to ResItem. Deserializing reads the same key names back.
 */
package com.ixrovo.webview.h5core.customcache;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResDetail implements Serializable {

    public List<ResItem> lists;
    public String version;
    public String prefix;
    public String rev;

    /*************************************
     * Serialize: object => JSON
     ***************************************/
    public JSONObject serialize() throws JSONException {
        JSONObject object = new JSONObject();
        if (this.lists != null) {
            JSONArray listsArray = new JSONArray();
            // Null entries in lists are skipped, so the JSON array can be shorter than the list,
            // and a null list writes no lists key.
            for (int i = 0; i < this.lists.size(); i++) {
                if (this.lists.get(i) != null) {
                    listsArray.put(this.lists.get(i).serialize());
                }
            }
            object.put("lists", listsArray);
        }
        if (this.version != null)
            object.put("version", this.version);
        if (this.prefix != null)
            object.put("prefix", this.prefix);
        if (this.rev != null)
            object.put("rev", this.rev);
        return object;
    }

    public static ResDetail deserialize(String str) throws JSONException {
        // Null or empty text yields null; text that is not a JSON object makes the JSONObject
        // constructor throw JSONException.
        if (str == null || str.isEmpty()) {
            return null;
        }
        return deserialize(new JSONObject(str));
    }

    public static ResDetail deserialize(JSONObject jsonobj) throws JSONException {
        // An object with no keys counts as absent and yields null rather than an empty ResDetail.
        if (jsonobj == null || jsonobj == JSONObject.NULL || jsonobj.length() <= 0) {
            return null;
        }
        ResDetail detail = new ResDetail();
        JSONArray listsArray = jsonobj.optJSONArray("lists");
        if (listsArray != null) {
            int count = listsArray.length();
            detail.lists = new ArrayList<ResItem>(count);
            for (int k = 0; k < count; k++) {
                JSONObject itemObj = listsArray.optJSONObject(k);

                // Only non-empty objects become items: for lists [{}, 3, {"name":"a"}] the result
                // holds one ResItem.
                if (itemObj != null && itemObj != JSONObject.NULL && itemObj.length() > 0) {
                    detail.lists.add(ResItem.deserialize(itemObj));
                }
            }
        }
        // isNull is true for a missing key or a JSON null, and in both cases the field stays null;
        // a numeric "version": 2 is read as "2".
        if (!jsonobj.isNull("version"))
            detail.version = jsonobj.optString("version", null);
        if (!jsonobj.isNull("prefix"))
            detail.prefix = jsonobj.optString("prefix", null);
        if (!jsonobj.isNull("rev"))
            detail.rev = jsonobj.optString("rev", null);

        return detail;

    }

}
