/*
 * Writes session cookies into the WebView CookieManager for a page URL and clears all cookies.
 * syncCookiesWithTopbarFlag takes its domains from the comma-separated domain field or, when that
 * is empty, from the BridgeManager config. It calls setSessionCookies once per domain, and that
 * method derives the cookie domain, writes each value through setCookie and then logs the result.
 * One flush follows all the writes. removeAllCookies creates a temporary Looper on a thread that
 * has none, so the removal callback can run and end the loop.
 */
package com.ixrovo.webview.h5core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;

import com.ixrovo.bricksandroid.basicsupport.Config.MobileApiConfig;
import com.ixrovo.mobileapi.dns.FbAntiSupport;
import com.ixrovo.pajkenvirenment.EnvWrapper;
import com.ixrovo.pajkenvirenment.bridge.BridgeManager;
import com.ixrovo.support.logger.PajkLogger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * 同步cookie等数据到WebView中
 *
 */
public class CookieUtil {

    /**
     * Used only to read the app's own package versionCode.
     */
    public Context context;
    /**
     * A comma-separated list of fallback cookie domains; null or empty switches to the
     * BridgeManager domains.
     */
    public String domain;

    public CookieUtil(Context context, String domain){
        this.context = context;
        this.domain = domain;
    }

    public static void clearCookies(Context context) {
        CookieUtil.removeAllCookies(context);
    }

    /**
     * 使用子线程清除cookie
     */
    public static void clearCookiesOnAnyThread(final Context context) {
        Log.d("WebView-Cookie", "当前线程 " + Thread.currentThread().getName());
        // The check compares the thread's name, not its Looper. On a thread named main, the work
        // moves to a new thread; that thread has no Looper, so removeAllCookies prepares one
        // there.
        if (TextUtils.equals(Thread.currentThread().getName(), "main")) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    CookieUtil.clearCookies(context);
                }
            });
            thread.start();
        } else {
            removeAllCookies(context);
        }
    }

    public static void removeAllCookies(Context context) {
        CookieManager cookieManager = CookieManager.getInstance();
        // Below Lollipop this method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Remembers whether this call created the Looper, so that only then does the callback
            // quit it and the loop below run.
            final boolean ownLooper = Looper.myLooper() == null;
            if (ownLooper) {
                Looper.prepare();
            }
            cookieManager.removeAllCookies(new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean aBoolean) {
                    Log.d("WebView-Cookie","cookie清除 "+(aBoolean ? "成功" : "失败"));
                    if (ownLooper) {
                        // Quitting ends the Looper.loop call below, which lets this thread return
                        // from removeAllCookies.
                        Looper.myLooper().quit();
                    }
                }
            });
            cookieManager.flush();
            if (ownLooper) {
                // Blocks here until the removal callback quits the Looper.
                Looper.loop();
            }
        }
    }

    /**
     * URLUtil.isNetworkUrl accepts only http and https URLs; null or empty input returns false
     * before that check.
     */
    public final boolean isValidUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (!URLUtil.isNetworkUrl(url)) {
            return false;
        }
        return true;
    }

    /**
     * From Lollipop on, the write is asynchronous and its callback logs the URL with success or
     * failure; older versions use the synchronous overload.
     */
    public final void setCookie(CookieManager manager, final String url, String cookie) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            manager.setCookie(url, cookie, new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean aBoolean) {
                    String result;
                    if (aBoolean) {
                        result="成功";
                    } else {
                        result="失败";
                    }
                    Log.d("WebView-Cookie",url + "\n" + result);
                }
            });
        } else {
            manager.setCookie(url, cookie);
        }
    }

    /**
     * 获取外部定义的session，把它们设置到cookie中，准备注入web
     */
    public final void setSessionCookies(String url, CookieManager cookieManager, String domain, String topbarHiddenFlag) {
        // An empty domain produces no cookies for this entry, so an empty piece of a split list is
        // simply skipped.
        if (TextUtils.isEmpty(domain)) {
            return;
        }
        if (!isValidUrl(url)) {
            return;
        }
        // 这里运用反灾备的domain也就是证书上使用的那个domain来设定cookie的domain
        String cookieDomain = FbAntiSupport.getDomain(url);
        // A domain from FbAntiSupport gets a leading dot, e.g. "example.com" becomes
        // ".example.com", so it covers subdomains. In that case the domain argument is not used at
        // all, and each loop iteration writes to the same cookie domain. Only when FbAntiSupport
        // yields nothing is the argument used as given.
        if (!TextUtils.isEmpty(cookieDomain)){
            if (!cookieDomain.startsWith(".")){
                cookieDomain = "."+cookieDomain;
            }
        }else{
            cookieDomain = domain;
        }
        /**
         * 设置 user token(用户登陆态获得的)
         */
        String tokenValue = MobileApiConfig.GetInstant().getUserToken();
        if (!TextUtils.isEmpty(tokenValue)) {
            String encodedToken = null;
            try {
                // The trimmed token is URL-encoded, e.g. "a b+c" becomes "a+b%2Bc"; if encoding
                // throws, encodedToken stays null and no _tk cookie is written.
                encodedToken = URLEncoder.encode(tokenValue.trim(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(encodedToken)) {
                setCookie(cookieManager, url, String.format("_tk=%s;path=/;domain=%s;", encodedToken, cookieDomain));
            }
        }
        /**
         * 设置 web token
         */
        String wtkValue = MobileApiConfig.GetInstant().getWebUserToken();
        if (!TextUtils.isEmpty(wtkValue)) {
            // The web token is written as it is, without encoding.
            setCookie(cookieManager, url, String.format("_wtk=%s;path=/;domain=%s;", wtkValue, cookieDomain));
        }
        /**
         * 顶部栏隐藏标记，默认为1
         */
        if (TextUtils.isEmpty(topbarHiddenFlag)) {
            // A null or empty flag, which syncCookies always passes, becomes "1".
            topbarHiddenFlag = "1";
        }
        setCookie(cookieManager, url, String.format("native_topbar_is_hidden=%s;path=/;domain=%s;", topbarHiddenFlag, cookieDomain));
        /**
         * 设置项目Id
         */
        String projId = "";
        if (!TextUtils.isEmpty(projId)) {
            setCookie(cookieManager, url, String.format("projId=%s;path=/;domain=%s;", projId, cookieDomain));
        }
        /**
         * 设置应用版本号
         */
        int vc = 10000;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            vc = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        setCookie(cookieManager, url, String.format("_vc=%s;path=/;domain=%s;", vc, cookieDomain));
        // Logs the cookies after every domain's writes, but only in non-release builds.
        logCookies(url);
    }

    /**
     *  把application保留的session同步到cookie中
     * @param url 影响的地址
     */
    public void syncCookies(String url) {
        // Passes a null flag, so the topbar cookie becomes "1".
        this.syncCookiesWithTopbarFlag(url, null);
    }

    /**
     *  把application保留的session同步到cookie中
     * @param url 影响的地址
     * @param topbarHiddenFlag 顶部分享对话框隐藏标记
     */
    public void syncCookiesWithTopbarFlag(String url, String topbarHiddenFlag) {
        if (!isValidUrl(url)) {
            return;
        }
        try {
            CookieManager cookieManager = CookieManager.getInstance();
            // "a.com,,b.com" splits into three entries, and the empty middle one is skipped by
            // setSessionCookies; Java's split drops trailing empty strings, so "a.com," gives only
            // one.
            if ((this.domain != null) && (!(TextUtils.isEmpty(this.domain)))) {
                String[] arrayList = this.domain.split(",");
                int i = 0;
                while (i < arrayList.length) {
                    setSessionCookies(url, cookieManager, arrayList[i], topbarHiddenFlag);
                    ++i;
                }
            } else {
                // The main domain is written first, then each comma-separated business domain.
                setSessionCookies(url, cookieManager, BridgeManager.getInstance().getConfig().getMainDomain(), topbarHiddenFlag);
                String[] webBizDomain = BridgeManager.getInstance().getConfig().getWebBizDomain().split(",");
                for (String domain: webBizDomain) {
                    setSessionCookies(url, cookieManager, domain, topbarHiddenFlag);
                }
            }

            // One flush after all writes persists every cookie set above.
            cookieManager.flush();
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    public void logCookies(String url) {
        if (EnvWrapper.isRelease()) {//线上环境不打印cookie
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        if (!cookieManager.hasCookies()) {
            return;
        }

        String cookies = cookieManager.getCookie(url);
        if (TextUtils.isEmpty(cookies)) {
            return;
        }

        // getCookie returns "a=1; b=2", so every name after the first keeps a leading space, e.g.
        // " b". A name seen twice means cookies with the same name from different domains or paths
        // both reach this URL. In that case the entry and the whole header are logged and parsing
        // stops.
        String[] cookieArray = cookies.split(";");
        HashMap<String, String> en = new HashMap<>();
        for (int i=0; i<cookieArray.length; i++) {
            String[] keyValue = cookieArray[i].split("=");
            if (en.containsKey(keyValue[0])) {
                PajkLogger.warn("WebView-Cookie-Very",cookieArray[i]);
                PajkLogger.error("WebView-Cookie-Very",url+ "\r\n" + cookies);
                break;
            }else {
                en.put(keyValue[0], cookieArray[i]);
                PajkLogger.d("WebView-Cookie-Very",cookieArray[i]);
            }
        }
        PajkLogger.d("WebView-Cookie-Very","=============>");
    }
}
