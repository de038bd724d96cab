package com.ixrovo.webview.h5core;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebView;

/**
 * The H5 container's WebView: it knows the page object (InstanceObjectInterface) the bridge calls.
 */
public class SystemWebView extends WebView {

    public InstanceObjectInterface instanceObject;

    public SystemWebView(Context context) {
        super(context);
    }

    public void setInterface(InstanceObjectInterface instanceObject) {
        this.instanceObject = instanceObject;
    }

    public InstanceObjectInterface getInterface() {
        return instanceObject;
    }

    public void clearInterface() {
        instanceObject = null;
    }

    /**
     * Loads http(s), file and javascript urls; anything else is not loaded.
     */
    public boolean loadUrlIfAllowed(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (!URLUtil.isNetworkUrl(url) && !URLUtil.isFileUrl(url) && !URLUtil.isJavaScriptUrl(url)) {
            return false;
        }
        loadUrl(url);
        return true;
    }

    /**
     * Detaches the view, stops it and frees it; it can't be used afterwards.
     */
    public void destroyWebView() {
        clearInterface();
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        stopLoading();
        setWebChromeClient(null);
        removeAllViews();
        destroy();
    }
}
