/*
 * Static support for WebView traffic: it checks hosts against a domain whitelist, records and
 * forwards SSL and page errors, and holds a check object that tracks a token and the app's
 * revision. hostWhitelist and callback are public static fields that callers set. The whitelist
 * feeds both isWhiteHost and getDomain through the shared isDomainOf test. init creates
 * whiteScreenChecker, whose refresh uses needCheck to decide whether to run WhiteScreenRunnable,
 * and whose verifyToken is called from WhiteScreenTokenCallback.
 */
package com.ixrovo.mobileapi.dns;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.http.SslError;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import java.util.List;
import java.util.Locale;

/**
 * FbAntiSupport支持DNS防劫持.
 *
 */
public class FbAntiSupport {

    /**
     * 防范回调接口实现者
     */
    public static FbAntiCallback callback;
    /**
     * DNS防劫持域名白名单.
     */
    public static List<String> hostWhitelist;

    /*白屏检测模块*/
    public static CWhiteScreenContrl whiteScreenChecker;

    public static void init() {
        whiteScreenChecker = new CWhiteScreenContrl();
    }

    /**
     * 当前Web请求是否是白名单内的合法请求
     *
     * @param host 被请求的host
     * @return true, host属于白名单域名集合(非DNS劫持); false, host不属于白名单(可能存在DNS劫持)
     */
    public static boolean isWhiteHost(String host) {
        // Domain match: entry "healthapp.example" accepts itself and "m.healthapp.example". Null entries
        // are skipped, and a null list accepts nothing.
        if (TextUtils.isEmpty(host)) return false;
        if (hostWhitelist == null) return false;
        for (int i = 0; i < hostWhitelist.size(); i++) {
            String entry = hostWhitelist.get(i);
            if (entry != null) {
                if (isDomainOf(host, entry)) return true;
            }
        }
        return false;
    }

    private static boolean isDomainOf(String host, String entry) {
        // Only the text before the first colon is compared, so a port is ignored; the match is
        // case-sensitive and needs a dot before the entry, so m.healthapp.example:8080 matches
        // healthapp.example but xhealthapp.example does not.
        int port = host.indexOf(':');
        String name = port >= 0 ? host.substring(0, port) : host;
        return name.equals(entry) || name.endsWith("." + entry);
    }


    public static void onSslError(WebView view, SslErrorHandler handler, SslError error) {
        String secondary = error.getUrl();
        if (TextUtils.isEmpty(secondary))
            secondary = "NULL";
        secondary = secondary.replace(':', '/');

        // The tracking record is made for every SSL error, whether or not a callback is set.
        DnsUtil.makeTrackInfo(String.format(Locale.ROOT, Scheme.K_DNS_H5_UEXCEPTION, DnsUtil.UNKNOWN_URL, secondary));
        if (null != callback) {
            callback.onSslError(view, handler, error);
        }
    }

    public static void onPageError(WebView view, int errorCode, String description, String failingUrl) {
        if (null != callback) {
            callback.onPageError(view, errorCode, description, failingUrl);
        }
    }

    /**
     * The white-listed domain (the one the certificate names) the url's host belongs to; "" when
     * the host is not white-listed.
     */
    public static String getDomain(String url) {
        String host = toHost(url);
        if (TextUtils.isEmpty(host) || hostWhitelist == null) {
            return "";
        }
        int port = host.indexOf(':');
        if (port >= 0) {
            host = host.substring(0, port);
        }
        // The first matching entry in list order wins, so if both healthapp.example and
        // m.healthapp.example are listed, the host m.healthapp.example gets whichever comes first.
        for (String entry : hostWhitelist) {
            if (!TextUtils.isEmpty(entry) && isDomainOf(host, entry)) {
                return entry;
            }
        }
        return "";
    }

    public static String toHost(String url) {
        if (TextUtils.isEmpty(url))
            return null;
        // Without "://", slicing starts at index 0.
        int schemeIdx = url.indexOf("://");
        int start = schemeIdx >= 0 ? schemeIdx + 3 : 0;
        int nextSlashIdx = url.indexOf('/', start);
        String host = nextSlashIdx >= 0 ? url.substring(start, nextSlashIdx) : url.substring(start);
        if (!TextUtils.isEmpty(host))
            return host;
        return url.substring(start);
    }

    /**
     * 防穿透回调接口
     */
    public interface FbAntiCallback {

        /**
         * 发生DNS劫持时回调接口，接口回调时机不确定，回调接口运行在发生错误的线程
         *
         * @param view the WebView that received the error notification.
         * @param handler the SslErrorHandler that handles the response to the error.
         * @param error the SSL error object
         */
        void onSslError(WebView view, SslErrorHandler handler, SslError error);

        /**
         * 发生白屏等异常时回调接口，接口回调时机不确定，回调接口运行在发生错误的线程
         *
         * @param view the WebView that received the error notification.
         * @param errorCode the error code corresponding to an ERROR_* value.
         * @param description the String containing the description of the error.
         * @param failingUrl the failing URL
         */
        void onPageError(WebView view, int errorCode, String description, String failingUrl);

    }

    public static class CWhiteScreenContrl {

        /**
         * checked turns true once refresh has passed needCheck; token holds the last value
         * accepted by verifyToken.
         */
        public boolean checked = false;
        public String token = "";
        /**
         * Filled when the class loads and reloaded whenever verifyToken accepts a new token;
         * needCheck compares it with a fresh loadVersion to notice a changed revision.
         */
        public static String version = loadVersion();

        /**
         * Reads this package's info through DnsInit's application context; a failure is tracked
         * and yields null, which loadVersion turns into an empty string.
         */
        public static PackageInfo getPackageInfo() {
            Context context = DnsInit.getApplicationContext();
            try {
                PackageManager pm = context.getPackageManager();
                PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
                return info;
            } catch (Exception e) {
                DnsUtil.makeExceptionTrackInfo("PackageInfo:Exception.", e);
                return null;
            }
        }

        public static String loadVersion() {
            String versionString = "";
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
                return version;
            }
            PackageInfo pinfo = getPackageInfo();
            if (pinfo == null) {
                return versionString;
            }
            try {
                versionString = pinfo.baseRevisionCode + "";
            } catch (Exception e) {
                DnsUtil.makeExceptionTrackInfo("Exception.", e);
            }
            return versionString;
        }

        /**
         * Static, so one timestamp is shared by every instance and is also set by
         * WhiteScreenTokenCallback.
         */
        public static long lastCheckTime = 0;

        /*
         * 判断是否需要启用兜底逻辑
         */
        public boolean needCheck() {
            DnsConfig cConf = DnsConfig.config();
            // A check is skipped only when all four hold: the bubble feature is on, a check has
            // already run, the revision is unchanged, and fewer than getBubbleExpiredTime ms have
            // passed. With an expiry of 60000 and a last check 30000 ms ago it returns false.
            // Otherwise it stamps the time and returns true, so each call that returns true also
            // starts a new window.
            if (cConf.isDnsBubbleEnable() && checked && version.equals(loadVersion())
                    && (System.currentTimeMillis() - lastCheckTime) < cConf.getBubbleExpiredTime()) {
                return false;
            }
            lastCheckTime = System.currentTimeMillis();
            return true;
        }

        /**
         * 刷新token
         */
        public void refresh() {
            if (!needCheck()) {
                return;
            }

            // Set before the work starts, so while the bubble feature is on, a second refresh
            // inside the window is skipped by needCheck.
            checked = true;

            // On the main thread the work moves to a new thread; on any other thread it runs
            // inline on the caller's thread.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                new Thread(new WhiteScreenRunnable()).start();
            } else {
                new WhiteScreenRunnable().run();
            }
        }

        /**
         * 校验token
         */
        public boolean verifyToken(String newToken) {
            // Rejects null, anything shorter than five characters and strings made only of spaces;
            // "abc" and five spaces both return false.
            if (newToken == null || newToken.length() < 5
                    || newToken.matches("[ ]+")) {
                return false;
            }

            // A different valid token is stored and the revision reloaded; the same token is
            // accepted with no changes.
            if (!token.equals(newToken)) {
                token = newToken;
                version = loadVersion();
                return true;
            } else {
                return true;
            }
        }

    }

}
