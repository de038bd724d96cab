package com.ixrovo.image.tfs;

import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkConfigManager;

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

    /**
     * The signed image-store URL of a private image key, on the app's server: default key, key
     * path, file name and signed query, as TFSUrl builds them. A full http(s) URL is kept.
     */
    public static String getTfsImageUrl(String key) {
        if (key == null || key.startsWith("http")) {
            return key;
        }
        TFSUrl url = TFSUrlBuilderWrapper.newBuilder().setKey(key).build();
        return JkConfigManager.getInstance().getServerUrl() + TFSUrlBuilderWrapper.getDefaultKey() + "/"
                + url.buildPath() + url.buildFileName() + "?" + url.buildQueryString();
    }
}
