/*
 * Computes the lowercase hexadecimal MD5 of a string's UTF-8 bytes. md5 returns "" for null or
 * empty input; otherwise it hands the 16 digest bytes to toHexString, which writes two hex digits
 * per byte, high nibble first.
 */
package com.ixrovo.image.tfs;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class IMTfsUtils {

    public static String md5(String param) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        if (TextUtils.isEmpty(param)) {
            return "";
        }
        MessageDigest md = MessageDigest.getInstance("MD5");
        byte[] bytes = md.digest(param.getBytes("UTF-8"));
        if (bytes == null || bytes.length < 1) {
            return "";
        }
        return toHexString(bytes).toLowerCase();
    }

    public static String toHexString(byte[] buf) {
        StringBuilder sb = new StringBuilder(buf.length * 2);
        for (byte b : buf) {
            // Masking before the shift avoids sign extension: byte 0xA3, which is -93, gives the
            // digits a and 3.
            sb.append(Character.forDigit((b & 0xf0) >> 4, 16));
            sb.append(Character.forDigit((b & 0x0f), 16));
        }
        return sb.toString();
    }
}
