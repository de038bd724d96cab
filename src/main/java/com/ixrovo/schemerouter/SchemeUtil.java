package com.ixrovo.schemerouter;

import android.net.Uri;

/**
 * Its only member is a static method taking a scheme string: the value of its "content" parameter.
 */
public class SchemeUtil {

    public static String getContent(String url) {
        if (url == null) {
            return "";
        }
        int index = url.indexOf("content=");
        return index < 0 ? "" : Uri.decode(url.substring(index + "content=".length()));
    }
}
