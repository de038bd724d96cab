package com.ixrovo.image.tfs;

/**
 * Signature of an image-store path: lowercase MD5 hex of "bucket:path:expiry".
 */
public class CryptoUtil {
    public static String encryptPath(String bucket, String path, long expireSeconds) {
        try {
            return IMTfsUtils.md5(bucket + ":" + (path == null ? "" : path) + ":" + expireSeconds);
        } catch (Exception e) {
            return "";
        }
    }
}
