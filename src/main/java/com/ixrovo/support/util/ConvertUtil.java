package com.ixrovo.support.util;

/**
 * Conversions for values that go into request headers and digests.
 */
public final class ConvertUtil {

    /**
     * Null becomes ""; characters outside printable ASCII are dropped and the ends trimmed, so
     * the value is safe in a header.
     */
    public static String toHeaderSafe(String value) {
        if (value == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char ch = value.charAt(i);
            if (ch >= 0x20 && ch <= 0x7E) {
                sb.append(ch);
            }
        }
        return sb.toString().trim();
    }

    /**
     * Bytes as two hex digits each, e.g. {0x0A, 0x1B} gives "0a1b" (or "0A1B").
     */
    public static String bytesToHex(byte[] bytes, boolean upperCase) {
        char[] digits = (upperCase ? "0123456789ABCDEF" : "0123456789abcdef").toCharArray();
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            out[i * 2] = digits[(bytes[i] >> 4) & 0x0F];
            out[i * 2 + 1] = digits[bytes[i] & 0x0F];
        }
        return new String(out);
    }
}
