package com.ixrovo.webview.h5core;

import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

/**
 * Calls a JavaScript function of the page shown in a WebView.
 */
public class JsUtils {

    /**
     * Runs {@code function(param)} in the page, if the page defines that function. A null view does
     * nothing; off the main thread the call is posted to the view.
     */
    public static void callJs(final WebView webView, String function, String param) {
        if (webView == null || TextUtils.isEmpty(function)) {
            return;
        }
        final String js = String.format("javascript:if(typeof %1$s==='function'){%1$s(%2$s);}",
                function, param == null ? "" : param);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            webView.loadUrl(js);
        } else {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(js);
                }
            });
        }
    }
}
