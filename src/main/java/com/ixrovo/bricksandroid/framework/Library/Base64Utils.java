package com.ixrovo.bricksandroid.framework.Library;

import android.util.Base64;

/**
 * Base64 text of bytes, on one line.
 */
public class Base64Utils {
    public static String encodeToString(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static String encode(byte[] data) {
        return encodeToString(data);
    }
}
