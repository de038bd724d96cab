/*
 * Tests whether a URL belongs to a fixed set of own domains and upgrades such http URLs to https.
 */
package com.ixrovo.mobileapi;

import android.text.TextUtils;

import java.util.regex.Pattern;

public final class HttpsUrlTools {
    private static final Pattern OWN_DOMAIN_URL_PATTERN = Pattern.compile("http://([a-zA-Z0-9-]+\\.)*(shorthealth\\.example|healthapp\\.example|healthdev\\.example|healthent\\.example|partnerco\\.example)(:[0-9]+)?([/?#][\\S]*)?");

    public static String toHttps(String url) {
        if (TextUtils.isEmpty(url) || url.toLowerCase().startsWith("https")) {
            return url;
        }
        if (!isOwnDomainUrl(url)) {
            return url;
        }
        return "https" + url.substring(4);
    }

    /**
     * An http:// or https:// url (any case).
     */
    public static boolean isHttpUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String lower = url.toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    public static boolean isTrustedUrl(String url){
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        if (url.startsWith("https://")){
            return isOwnDomainUrl("http" + url.substring(5));
        }

        return isOwnDomainUrl(url);
    }

    public static boolean isOwnDomainUrl(String url) {
        return !TextUtils.isEmpty(url) && OWN_DOMAIN_URL_PATTERN.matcher(url).matches();
    }

}
