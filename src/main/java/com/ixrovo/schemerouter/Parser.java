package com.ixrovo.schemerouter;

import android.net.Uri;

/**
 * Its only member is a static method reading one query parameter of a scheme.
 */
public class Parser {

    public static String getParam(String url, String key) {
        if (url == null || key == null || url.indexOf('?') < 0) {
            return "";
        }
        for (String pair : url.substring(url.indexOf('?') + 1).split("&")) {
            if (pair.startsWith(key + "=")) {
                return Uri.decode(pair.substring(key.length() + 1));
            }
        }
        return "";
    }
}
