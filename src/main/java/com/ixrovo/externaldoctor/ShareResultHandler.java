/*
 * Share callback that finds a live WebView page and sends it the share result as a JSON message
 * through its JS bridge. The page is the first WebViewActivity that is not finishing, in
 * ActivityListManager's list order. The four response data fields are copied into the message
 * unchanged.
 */
package com.ixrovo.externaldoctor;

import android.app.Activity;
import android.content.Context;

import com.ixrovo.externaldoctor.Util.ActivityListManager;
import com.ixrovo.sharemodule.entity.ShareResultResp;
import com.ixrovo.sharemodule.scheme.IShareSchemeCallbackHandler;
import com.ixrovo.webview.activity.WebViewActivity;
import com.ixrovo.webview.h5core.JsUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands a share's result back to the topmost H5 page:
 * jsOnMessage({"action":"share","data":{"status","resultCode","subCode","message"}}). Returns that page.
 */
public class ShareResultHandler implements IShareSchemeCallbackHandler {

    @Override
    public Object handleResult(Context context, ShareResultResp resp) {
        WebViewActivity page = null;
        for (Activity activity : ActivityListManager.activities) {
            if (activity instanceof WebViewActivity && !activity.isFinishing()) {
                page = (WebViewActivity) activity;
                break;
            }
        }
        // Returns null and sends nothing when no page is open or the response has no data.
        if (page == null || resp.data == null) {
            return null;
        }
        JSONObject cmd = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            data.put("status", resp.data.status);
            data.put("resultCode", resp.data.resultCode);
            data.put("subCode", resp.data.subCode);
            data.put("message", resp.data.message);
            cmd.put("action", "share");
            cmd.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsUtils.callJs(page.webView, "jsOnMessage", cmd.toString());
        // The caller gets back the page that received the message.
        return page;
    }
}
