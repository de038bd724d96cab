/*
 * Parses strings into org.json objects and reads typed fields from a JSONObject, turning every
 * failure into a default value instead of an exception. Each getter first calls valid, which
 * rejects a null object or an empty field name, and then checks has before the typed read. So a
 * missing key, a null object and a value of the wrong type all give the same default: null, 0, 0L
 * or false. Callers therefore cannot tell an absent field from one that holds the default.
 */
package com.ixrovo.externaldoc.modulemessage.common;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

    public static final String TAG = "JsonUtil";

    /**
     * Parsing as an object is tried first, so text like [1,2] fails that step and then passes as
     * an array. Null or empty text returns false before any parsing.
     */
    public static boolean isValidJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        try {
            new JSONObject(json);
            return true;
        } catch (JSONException e) {
            try {
                new JSONArray(json);
                return true;
            } catch (JSONException e2) {
                return false;
            }
        }
    }

    /**
     * Returns null both for empty input and for text that is not a JSON object, such as an array
     * or a bare number.
     */
    public static JSONObject string2JsonObject(String s) {
        if(TextUtils.isEmpty(s)) {
            return null;
        }
        try {
            return new JSONObject(s);
        } catch (JSONException e) {
            return  null;
        }
    }

    public static String getStringValue(JSONObject s, String field) {
        int valid = valid(s, field);
        if(valid !=1) {
            return null;
        }
        if (s.has(field)) {
            try {
                return s.getString(field);
            } catch (JSONException e) {

                return null;
            }
        }
        return null;
    }

    /**
     * org.json's getInt coerces numbers and numeric strings and truncates doubles, so 7, "7" and
     * 7.9 all give 7, while "abc" lands in the catch and gives 0.
     */
    public static int getIntValue(JSONObject s, String field) {
        int valid = valid(s, field);
        if(valid !=1) {
            return 0;
        }
        if (s.has(field)) {
            try {
                return s.getInt(field);
            } catch (JSONException e) {
                return 0;
            }
        }
        return 0;
    }

    public static long getLongValue(JSONObject s, String field) {
        int valid = valid(s, field);
        if(valid !=1) {
            return 0l;
        }
        if (s.has(field)) {
            try {
                return s.getLong(field);
            } catch (JSONException e) {
                return 0l;
            }
        }
        return 0l;
    }

    public static boolean getBooleanValue(JSONObject s, String field) {
        int valid = valid(s, field);
        if(valid !=1) {
            return false;
        }
        if (s.has(field)) {
            try {
                return s.getBoolean(field);
            } catch (JSONException e) {
                return false;
            }
        }
        return false;
    }

    // -1: no object, 0: empty field name, 1: valid
    public static int valid(JSONObject s, String field) {
        // Only result 1 lets a getter go on reading; all four getters treat -1 and 0 alike and
        // return their default.
        if(s == null) {
            return -1;
        }
        if(TextUtils.isEmpty(field)) {
            return 0;
        }
        return 1;
    }
}
