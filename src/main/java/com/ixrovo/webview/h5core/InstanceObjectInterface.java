package com.ixrovo.webview.h5core;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the H5 bridge (HybridPlugin, ExecuteWebView) asks of the page that hosts the WebView.
 */
public interface InstanceObjectInterface {

    Activity getActivity();

    /** JS takes over the back key (true) or leaves it to the WebView history (false). */
    void setBooleanFlag(Boolean enabled);

    /** Full screen: the native title bar is hidden. */
    void dispose();

    /** Leaves full screen. */
    void reload();

    /** Hides the native top bar. */
    void clearHistory();

    /** Closes the page: 0 now, 1 after a second, 2 only in a subclass. */
    void closePage(int settings);

    /** Goes one page back in the WebView history, or closes the page when there is none. */
    void goBack();

    /** Saves the image sent by the page (true), or tells the page it was not saved (false). */
    void loadPage(String url, boolean isWeiMsg);

    /** Logs out with the error code the page reported. */
    void setBarMode(int mode);

    /** Opens the photo pop with the page's options (json). */
    void setTitle3(String jsonData);

    /** Opens the photo pop; the upload goes to the public store when true. */
    void setLoading(boolean data);

    /** Sets the title of the title bar. */
    void callHandler(String data);

    /** Renews the user token and web token. */
    void refresh();

    /** Hides the navigation menu icon. */
    void hideLoading();

    /** Sends the navigation menu items (json). */
    void sendMessage(String data) throws JSONException;

    /** Calls the page's callback with the result of a bridge call. */
    void callbackWithResult(String id, JSONObject result, int err);
}
