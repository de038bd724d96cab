package com.ixrovo.eventanalysis.manualevent;

import org.json.JSONObject;

import java.util.Map;

/**
 * Helpers for manual (code-sent) events.
 */
public class ManualEventHelper {

    /**
     * The params map as JSON text, or null for a null or empty map.
     */
    public static String toJsonString(Map<String, Object> map) {
        if (map == null || map.isEmpty()) {
            return null;
        }
        return new JSONObject(map).toString();
    }
}
