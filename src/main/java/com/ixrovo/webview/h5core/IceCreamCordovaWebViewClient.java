/*
 * Decides for each navigation whether the WebView loads the url or something else handles it. The
 * order of checks matters: the app scheme goes to the handler, then CommonUrl may take the url,
 * then http(s) and file urls load after the url model and cookies are updated. Any other scheme is
 * handed to another app. Page-finished and main-frame error events are posted to the same handler.
 */
package com.ixrovo.webview.h5core;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.ixrovo.androidtools.NoLeakHandler;
import com.ixrovo.webview.rules.CommonUrl;

/**
 * The H5 container's WebViewClient: app schemes go to the page's handler (SCHEME_URL), the url model
 * follows the page, the session cookies go with each page.
 */
public class IceCreamCordovaWebViewClient extends SystemWebViewClient {

    public static final String APP_SCHEME = "jkexdoc://";

    public Activity activity;
    public SystemWebView webView;
    public NoLeakHandler handler;
    public CookieUtil cookieUtil;
    public UrlModel urlModel;

    public IceCreamCordovaWebViewClient(Activity activity, SystemWebView webView, NoLeakHandler handler) {
        this.activity = activity;
        this.webView = webView;
        this.handler = handler;
    }

    public void setCookieUtil(CookieUtil cookieUtil) {
        this.cookieUtil = cookieUtil;
    }

    public void setUrlModel(UrlModel urlModel) {
        this.urlModel = urlModel;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (url.startsWith(APP_SCHEME)) {
            // Posted as a SCHEME_URL message so the handler's owner acts on it; returning true
            // keeps the WebView from loading it.
            Message.obtain(handler, WebActControl.SCHEME_URL, url).sendToTarget();
            return true;
        }
        // When CommonUrl reports true, the url is consumed here and the WebView does not load it.
        if (CommonUrl.shouldOverrideUrlLoading(activity, url)) {
            return true;
        }
        if (URLUtil.isNetworkUrl(url) || URLUtil.isFileUrl(url)) {
            if (urlModel != null) {
                urlModel.setUrl(url);
            }
            // Cookies are synced for this url before returning false, so they are in place when
            // the WebView sends the request.
            if (cookieUtil != null) {
                cookieUtil.syncCookies(url);
            }
            return false;
        }
        // another app's scheme: opened by that app when one is there, never loaded as a page
        CommonUrl.startIntentUri(activity, url);
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Posted for every finished page, including subframe loads that end here.
        Message.obtain(handler, WebActControl.HIDE_LOADING, url).sendToTarget();
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Only failures of the main document are reported; errors of images, scripts and other
        // subresources are ignored.
        if (request.isForMainFrame()) {
            Message.obtain(handler, WebActControl.TIMEOUT_ERROR, request.getUrl().toString()).sendToTarget();
        }
    }
}
