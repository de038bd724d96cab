/*
 * URL-encodes strings in form encoding, returning null where the encoder would fail.
 */
package com.ixrovo.support.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.net.URLEncoder;

/**
 * 编码工具类
 *
 */
public final class EncodeUtil {

    /**
     * 使用 utf-8 进行编码
     *
     * @param value 需要编码的字符串
     */
    @Nullable
    public static String encodeUtf8(@NonNull String value) {
        return encode(value, "UTF-8");
    }

    /**
     * 使用指定的字符编码到字符串
     *
     * @param value       需要编码的字符串
     * @param encodeValue 指定的字符编码名称
     */
    @Nullable
    public static String encode(@NonNull String value, @NonNull String encodeValue) {
        // Empty or null input gives null despite the @NonNull marks; an unknown charset name makes
        // URLEncoder throw, which is also turned into null. Spaces encode as "+", not "%20".
        if (TextUtils.isEmpty(value) || TextUtils.isEmpty(encodeValue)) {
            return null;
        }

        try {
            return URLEncoder.encode(value, encodeValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
