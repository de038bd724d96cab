/*
 * Wraps a list of ResDetail bundles under the JSON key value and converts it both ways, handing
 * each element to ResDetail's own serialize or deserialize.
 */
package com.ixrovo.webview.h5core.customcache;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResDetailList implements Serializable {

    public List<ResDetail> value;

    /*************************************
     * Serialize: object => JSON
     ***************************************/
    public JSONObject serialize() throws JSONException {
        JSONObject object = new JSONObject();
        if (this.value != null) {
            JSONArray valueArray = new JSONArray();
            // Null entries are skipped, and a null list omits the value key entirely.
            for (int i = 0; i < this.value.size(); i++) {
                if (this.value.get(i) != null) {
                    valueArray.put(this.value.get(i).serialize());
                }
            }
            object.put("value", valueArray);
        }
        return object;
    }

    public static ResDetailList deserialize(String str) throws JSONException {
        if (str == null || str.isEmpty()) {
            return null;
        }
        // Parsing errors propagate as JSONException; only null or empty text is turned into null.
        return deserialize(new JSONObject(str));
    }

    public static ResDetailList deserialize(JSONObject jsonobj) throws JSONException {
        // Null, JSON null and empty objects all yield null rather than an empty list holder.
        if (jsonobj == null || jsonobj == JSONObject.NULL || jsonobj.length() <= 0) {
            return null;
        }
        ResDetailList detailList = new ResDetailList();
        JSONArray valueArray = jsonobj.optJSONArray("value");
        if (valueArray != null) {
            int count = valueArray.length();
            // Capacity is the JSON array length, though entries that are not non-empty objects are
            // dropped: [{}, {"version":"1"}] yields one ResDetail.
            detailList.value = new ArrayList<ResDetail>(count);
            for (int k = 0; k < count; k++) {
                JSONObject detailObj = valueArray.optJSONObject(k);

                if (detailObj != null && detailObj != JSONObject.NULL && detailObj.length() > 0) {
                    detailList.value.add(ResDetail.deserialize(detailObj));
                }
            }
        }
        return detailList;
    }

}
