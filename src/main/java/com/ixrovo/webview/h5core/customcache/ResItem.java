/*
 * Describes one resource file, with its name, URL, file name and MD5 string, and maps it to and
 * from a flat JSON object of those four strings.
 */
package com.ixrovo.webview.h5core.customcache;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ResItem implements Serializable {

    public String name;
    public String url;
    public String fileName;
    public String md5;

    /*************************************
     * Serialize: object => JSON
     ***************************************/
    public JSONObject serialize() throws JSONException {
        // Each field is written only when non-null, so an item with all fields null serializes to
        // {}, which the list deserializers then skip.
        JSONObject object = new JSONObject();
        if (this.name != null)
            object.put("name", this.name);
        if (this.url != null)
            object.put("url", this.url);
        // The JSON key is lowercase filename while the field is fileName; both directions must
        // keep this spelling to match.
        if (this.fileName != null)
            object.put("filename", this.fileName);
        if (this.md5 != null)
            object.put("md5", this.md5);
        return object;
    }

    public static ResItem deserialize(String str) throws JSONException {
        if (str == null || str.isEmpty()) {
            return null;
        }
        return deserialize(new JSONObject(str));
    }

    public static ResItem deserialize(JSONObject jsonobj) throws JSONException {
        if (jsonobj == null || jsonobj == JSONObject.NULL || jsonobj.length() <= 0) {
            return null;
        }
        ResItem item = new ResItem();
        // A missing or JSON-null key leaves its field null; other values are read as strings.
        if (!jsonobj.isNull("name"))
            item.name = jsonobj.optString("name", null);
        if (!jsonobj.isNull("url"))
            item.url = jsonobj.optString("url", null);
        if (!jsonobj.isNull("filename"))
            item.fileName = jsonobj.optString("filename", null);
        if (!jsonobj.isNull("md5"))
            item.md5 = jsonobj.optString("md5", null);
        return item;
    }

}
