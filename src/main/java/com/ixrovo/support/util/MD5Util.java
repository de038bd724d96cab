/*
 * Computes MD5 digests of files and strings, returning raw bytes or hex text through
 * ConvertUtil.bytesToHex, and null whenever reading or hashing fails.
 */
package com.ixrovo.support.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class MD5Util {

    /**
     * 获取文件内容的 md5 字节数组
     */
    @Nullable
    public static byte[] md5Bytesof(@NonNull String filePath) {
        // Streams the file through the digest in 1 KB chunks, so large files are never loaded
        // whole; a missing or unreadable file gives null, and try-with-resources closes the stream
        // either way.
        byte[] bytes = new byte[1024];
        final byte[] digest;
        try (InputStream inputStream = new FileInputStream(filePath)) {
            MessageDigest digestInst = MessageDigest.getInstance("MD5");

            int ret = inputStream.read(bytes);
            while (ret > 0) {
                digestInst.update(bytes, 0, ret);
                ret = inputStream.read(bytes);
            }

            digest = digestInst.digest();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return digest;
    }

    /**
     * 获取文件内容的 md5
     */
    @Nullable
    public static String fileMd5(File file) {
        if (file == null) {
            return null;
        }

        String str = file.getAbsolutePath();
        // Always lower-case hex, since ifUpperCase is passed as false.
        return filePathMd5(str, false);
    }

    /**
     * 获取文件路径所指文件内容的 md5
     */
    @Nullable
    public static String filePathMd5(@NonNull String filePath, boolean ifUpperCase) {
        byte[] bytes = md5Bytesof(filePath);
        return null == bytes ? null : ConvertUtil.bytesToHex(bytes, ifUpperCase);
    }

    @Nullable
    public static String stringMd5Hex(String content) {
        // Defaults to lower-case hex.
        return stringMd5Hex(content, false);
    }

    @Nullable
    public static String stringMd5Hex(String content, boolean ifUpperCase) {
        byte[] bytes = stringMd5Bytes(content);
        return null == bytes ? null : ConvertUtil.bytesToHex(bytes, ifUpperCase);
    }

    @Nullable
    public static byte[] stringMd5Bytes(String content) {
        if (content == null) {
            return null;
        }

        // getBytes uses the platform default charset, which is UTF-8 on Android, so there the
        // digest is that of the text's UTF-8 bytes. Null content gives null before any hashing.
        return digestMd5(content.getBytes());
    }

    @Nullable
    public static final byte[] digestMd5(byte[] data) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            return md.digest(data);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
