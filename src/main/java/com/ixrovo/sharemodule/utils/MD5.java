/*
 * Hashes a string's UTF-8 bytes with MD5 and returns 32 lowercase hex characters; any failure,
 * null input included, returns null.
 */
package com.ixrovo.sharemodule.utils;

import java.security.MessageDigest;

public class MD5 {
    public static String md5Hex(String str) {
        try {
            return toHex(MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8")));
        } catch (Exception e) {
            return null;
        }
    }

    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking stops sign extension, so byte -1 gives "ff".
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
