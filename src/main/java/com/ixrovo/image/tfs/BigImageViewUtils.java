package com.ixrovo.image.tfs;

/**
 * Always reports "not TFS" and returns the URL unchanged.
 */
public class BigImageViewUtils {

    public static boolean isTfsUrl(String url) {
        return false;
    }

    public static String resolve(String url) {
        return url;
    }
}
