/*
 * Holds a page URL; setUrl converts it to HTTPS, but writing the public field directly skips that
 * step.
 */
package com.ixrovo.webview.h5core;

import com.ixrovo.mobileapi.HttpsUrlTools;

public class UrlModel {

    public String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = HttpsUrlTools.toHttps(url);
    }
}
