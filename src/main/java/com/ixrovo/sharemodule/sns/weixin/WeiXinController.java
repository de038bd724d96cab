/*
 * Builds WeChat open SDK messages and sends them through one IWXAPI, which is created and
 * registered with the app id from ShareConfig. getInstance lazily creates a single shared
 * controller that holds the application context. share and shareMiniProgram each choose a message
 * object, fill in the title and description, attach a thumbnail through setThumb and pass the
 * message to send. send reports a request that WeChat refuses to ShareRespManager.
 */
package com.ixrovo.sharemodule.sns.weixin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.ixrovo.sharemodule.entity.SnsErrorCode;
import com.ixrovo.sharemodule.sns.OnSnsResponseListener;
import com.ixrovo.sharemodule.sns.ShareConfig;
import com.ixrovo.sharemodule.sns.ShareRespManager;
import com.ixrovo.sharemodule.utils.BitmapHelper;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Shares to WeChat through the WeChat open SDK (app id from ShareConfig).
 */
public class WeiXinController {
    public static WeiXinController instance;
    public IWXAPI api;
    public Context context;

    public WeiXinController(Context context) {
        // The application context is kept so that the long-lived singleton does not hold on to an
        // Activity.
        this.context = context.getApplicationContext();
        String appId = ShareConfig.getInstance().getAppId();
        api = WXAPIFactory.createWXAPI(this.context, appId, true);
        // The app id is registered once, here, before any sendReq call can use this api.
        api.registerApp(appId);
    }

    public static WeiXinController getInstance(Context context) {
        // Only the first caller's context builds the instance, so later contexts are ignored and
        // the app id is read from ShareConfig only once.
        if (instance == null) {
            instance = new WeiXinController(context);
        }
        return instance;
    }

    public boolean isWeiXinInstalled() {
        return api.isWXAppInstalled();
    }

    /**
     * A page url makes a web page message, else an image (path or bitmap) an image message,
     * else a text message.
     */
    public void share(String title, String text, String imgPath, String imgUrl, String targetUrl, Bitmap bitmap,
                      boolean toCircle, OnSnsResponseListener l) {
        // A passed bitmap takes precedence over imgPath. With neither, thumb is null, so no
        // thumbnail is attached and the message falls through to text.
        Bitmap thumb = bitmap != null ? bitmap : (TextUtils.isEmpty(imgPath) ? null : BitmapFactory.decodeFile(imgPath));
        WXMediaMessage msg;
        // The order of precedence is targetUrl, then an image, then text. For example, an empty
        // targetUrl with imgPath pointing at a decodable file gives an image message whose
        // thumbnail is scaled from that same bitmap.
        if (!TextUtils.isEmpty(targetUrl)) {
            msg = new WXMediaMessage(new WXWebpageObject(targetUrl));
        } else if (thumb != null) {
            msg = new WXMediaMessage(new WXImageObject(thumb));
        } else {
            WXTextObject textObject = new WXTextObject(text);
            msg = new WXMediaMessage(textObject);
        }
        msg.title = title;
        msg.description = text;
        setThumb(msg, thumb);
        // toCircle selects the timeline scene; otherwise the message goes to a chat session.
        send(msg, "webpage", toCircle ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession);
    }

    public void shareMiniProgram(String title, String text, String imgPath, String pageUrl, String userName,
                                 String path, int miniProgramType, boolean withShareTicket) {
        WXMiniProgramObject object = new WXMiniProgramObject();
        object.webpageUrl = pageUrl;
        object.userName = userName;
        object.path = path;
        object.miniprogramType = miniProgramType;
        object.withShareTicket = withShareTicket;
        WXMediaMessage msg = new WXMediaMessage(object);
        msg.title = title;
        msg.description = text;
        setThumb(msg, TextUtils.isEmpty(imgPath) ? null : BitmapFactory.decodeFile(imgPath));
        send(msg, "miniProgram", SendMessageToWX.Req.WXSceneSession);
    }

    /**
     * The thumb is scaled to a fixed 120×120, which ignores its aspect ratio, and the result is
     * stored as JPEG bytes. A null thumb leaves thumbData unset.
     */
    public final void setThumb(WXMediaMessage msg, Bitmap thumb) {
        if (thumb != null) {
            // WeChat takes thumbs up to 32 KB
            msg.thumbData = BitmapHelper.toJpegBytes(Bitmap.createScaledBitmap(thumb, 120, 120, true), true);
        }
    }

    public final void send(WXMediaMessage msg, String type, int scene) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction tag is the type plus the current millis, for example "webpage" and 1234
        // give "webpage1234".
        req.transaction = type + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        // Only a request that sendReq refuses is reported here, as FAILED, using the stored
        // application context.
        if (!api.sendReq(req)) {
            ShareRespManager.getInstance().sendResult(context, SnsErrorCode.FAILED, "weixin send failed");
        }
    }
}
