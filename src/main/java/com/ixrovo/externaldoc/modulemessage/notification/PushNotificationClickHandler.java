/*
 * Turns a tap on a push notification into navigation through the scheme router, choosing the
 * target from the message's consult link.
 */
package com.ixrovo.externaldoc.modulemessage.notification;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.ixrovo.schemerouter.SchemeRegister;
import com.ixrovo.support.logger.PajkLogger;

import org.json.JSONException;
import org.json.JSONObject;

import com.ixrovo.externaldoc.modulemessage.common.PushMsgData;

/**
 * Both entry points are static.
 */
public class PushNotificationClickHandler {
    public static final String TAG = "[MSG_BB]NotifyHandler";

    public static final String NEW_MESSAGE_SCHEME = "jkexdoc://global_new_im_message";

    /**
     * The message's link decides: a jkexdoc:// scheme is routed, a web link opens a new page, and
     * anything else opens the new-message scheme.
     */
    public static void handleClick(Context context, PushMsgData msgData) {
        String link = msgData == null ? null : msgData.extra_appConsultLink;
        PajkLogger.d(TAG, "handleClick " + link);
        // The web check runs first. A null msgData or an empty link falls through to the
        // new-message scheme.
        if (!TextUtils.isEmpty(link) && (link.startsWith("http://") || link.startsWith("https://"))) {
            openNewWebView(context, link);
        } else if (!TextUtils.isEmpty(link) && link.startsWith("jkexdoc://")) {
            SchemeRegister.getInstance().route(null, context, link);
        } else {
            SchemeRegister.getInstance().route(null, context, NEW_MESSAGE_SCHEME);
        }
    }

    /**
     * The url is wrapped in a JSON object and URL-encoded as the content query of the
     * open-new-page scheme. This keeps characters such as ? and & in the url from being read as
     * part of the outer scheme's query.
     */
    public static void openNewWebView(Context context, String url) {
        JSONObject content = new JSONObject();
        try {
            content.put("url", url);
        } catch (JSONException e) {
            return;
        }
        SchemeRegister.getInstance().route(null, context, "jkexdoc://global_h5_opennewpage?content=" + Uri.encode(content.toString()));
    }
}
