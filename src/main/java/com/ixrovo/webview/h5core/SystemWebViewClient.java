/*
 * Extends the platform WebViewClient to log traffic and errors while otherwise keeping the default
 * WebView behavior. Request interception writes the headers, URL and method to the debug log and
 * then lets the WebView load as usual. HTTP and network errors are logged with their code before
 * the default handling runs. The request-based URL override funnels into the older string
 * overload, so both API levels share one decision path.
 */
package com.ixrovo.webview.h5core;

import android.annotation.TargetApi;
import android.net.http.SslError;
import android.os.Build;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

public class SystemWebViewClient extends WebViewClient {

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        super.doUpdateVisitedHistory(view, url, isReload);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Converts the request's Uri to a string, so an override of the string overload also
        // covers devices that call this variant.
        return shouldOverrideUrlLoading(view, request.getUrl().toString());
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Nullable
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("headers: " + request.getRequestHeaders().toString() + "\r\n");
        stringBuilder.append("url: " + request.getUrl() + "\r\n");
        stringBuilder.append("method: " + request.getMethod() + "\r\n");
        Log.d(SystemWebViewClient.class.getSimpleName(), stringBuilder.toString());
        // Delegates to the default, leaving the response for the WebView to fetch, so the logging
        // never changes what loads.
        return super.shouldInterceptRequest(view, request);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        Log.d(SystemWebViewClient.class.getSimpleName(),

                error.getDescription().toString() + "  errorCode:" + error.getErrorCode());

        super.onReceivedError(view, request, error);

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {

        Log.d(SystemWebViewClient.class.getSimpleName(),

                errorResponse.getReasonPhrase() + "  errorCode:" + errorResponse.getStatusCode());

        super.onReceivedHttpError(view, request, errorResponse);

    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The default WebViewClient cancels the load on an SSL error.
        super.onReceivedSslError(view, handler, error);
    }
}
