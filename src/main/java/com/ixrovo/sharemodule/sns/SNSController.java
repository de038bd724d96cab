/*
 * Routes share requests to the matching channel and builds results for the non-SNS share kinds.
 * share normalizes a ShareItem, then either sends a WeChat mini program or passes text, urls and
 * images to shareToMedia, which picks the WeChat, moments or SMS controller. handleStaticShare,
 * handleItemShare and handleContextShare open an app url or page scheme, copy text to the
 * clipboard, or show the system chooser, and mostly return a ShareResultResp from buildResp. One
 * instance, created lazily by getInstance, holds the context used to reach the controllers and the
 * clipboard.
 */
package com.ixrovo.sharemodule.sns;

import android.content.Context;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.ixrovo.sharemodule.entity.SHARE_MEDIA;
import com.ixrovo.sharemodule.entity.ShareItem;
import com.ixrovo.sharemodule.entity.ShareErrorCode;
import com.ixrovo.sharemodule.entity.ShareResultResp;
import com.ixrovo.sharemodule.entity.SnsErrorCode;
import com.ixrovo.sharemodule.sns.sms.SMSController;
import com.ixrovo.sharemodule.sns.weixin.WeiXinController;
import com.ixrovo.support.logger.PajkLogger;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * SNS controller.<br>
 * <ul>
 * <li>Share system.</li>
 * <li>Share to SNS.</li>
 * </ul>
 *
 */
public class SNSController {

    /**
     * getInstance stores an application context here, but the public constructor stores whatever
     * context it is given.
     */
    public Context context;
    /**
     * Set on the first getInstance call; later calls return it even when passed a different
     * context.
     */
    public static SNSController instance;
    /**
     * isAppUrl matches these with a case-sensitive startsWith, so each casing that should match
     * needs its own entry, as with the two openapp entries; a url such as tel:123 counts as an app
     * url, an https page never does.
     */
    public static String[] schemePrefixes = new String[]{
            "taobao://",
            "tbopen://",
            "tmall://",
            "openapp.jdmobile://",
            "openApp.jdMobile://",
            "alipays://", //支付宝
            "examplepay://",
            "yhd://",//一号店
            "snssdk141://",//头条
            "snssdk143://",
            "snssdk35://",
            "snssdk32://",
            "snssdk1128://",
            "snssdk1112://",
            "examplelite://",
            "weixin://wap/pay?",//微信h5支付
            "geo:",
            "tel:",
            "mailto:",
            "weixin://",
            "sinaweibo://",
            "mqq://"};

    public SNSController(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's application context, so an activity passed here is not held by the
     * singleton.
     */
    public static SNSController getInstance(Context context) {
        if (instance == null) {
            instance = new SNSController(context.getApplicationContext());
        }
        return instance;
    }
    // a url that opens another app rather than a page
    public static boolean isAppUrl(String url) {
        // Null and empty urls are never app urls.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        for (String prefix : schemePrefixes) {
            if (url.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }
    /**
     * Any exception from parsing or starting, such as no app handling the scheme, is logged and
     * turns into false.
     */
    public static boolean openAppUrl(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // The context may be an application context, which needs a new task to start an
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            PajkLogger.error("share_module", "open url failed: " + url);
            return false;
        }
    }
    /**
     * Static share: an app url is opened directly (success result returned); any other page url
     * goes to the scheme service with the success callback, which reports by itself (null returned).
     */
    public static ShareResultResp handleStaticShare(Context context, ShareItem shareItem) {
        if (shareItem == null || TextUtils.isEmpty(shareItem.pageUrl)) {
            return null;
        }
        // App urls are reported at once, success meaning the viewer activity started without an
        // exception.
        if (isAppUrl(shareItem.pageUrl)) {
            return buildResp(shareItem.shareType, openAppUrl(context, shareItem.pageUrl));
        }
        // Observable.just with no scheduler emits on the calling thread, so SchemeOperateConsumer
        // runs before null is returned; anything it throws reaches SchemeErrorConsumer, which only
        // logs.
        Observable.just(1).map(new ObjectFunction())
                .subscribe(new SchemeOperateConsumer(context, shareItem), new SchemeErrorConsumer());
        return null;
    }
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // getPackageInfo throws when the package is absent, so that case returns false through
            // the catch.
            return context.getPackageManager().getPackageInfo(packageName, 0) != null;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Example: shareType 7 and success false give subCode 7, resultCode FAILED's ordinal, status
     * defaultErrorCode and message "failed"; because resultCode is an ordinal, reordering
     * SnsErrorCode changes the reported numbers.
     */
    public static ShareResultResp buildResp(int shareType, boolean success) {
        ShareResultResp resp = new ShareResultResp();
        ShareResultResp.RespData data = new ShareResultResp.RespData();
        data.subCode = shareType;
        data.resultCode = (success ? SnsErrorCode.SUCCESS : SnsErrorCode.FAILED).ordinal();
        data.status = success ? 0 : ShareErrorCode.defaultErrorCode;
        data.message = success ? "success" : "failed";
        resp.data = data;
        return resp;
    }

    // share to media
    public void shareToMedia(String title, String text, String imgUrl, String imgPath, String targetUrl,
                             Bitmap bitmap, SHARE_MEDIA share_media, OnSnsResponseListener l) {
        // The two WeChat branches differ only in the final flag, false for a chat and true for
        // moments; WeiXinController.share takes the local path before the remote url, the reverse
        // of this method's parameter order.
        if (share_media == SHARE_MEDIA.WEIXIN) {
            WeiXinController.getInstance(context).share(title, text, imgPath, imgUrl, targetUrl, bitmap, false, l);
        } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
            WeiXinController.getInstance(context).share(title, text, imgPath, imgUrl, targetUrl, bitmap, true, l);
        } else if (share_media != SHARE_MEDIA.QQ && share_media != SHARE_MEDIA.SINA && share_media == SHARE_MEDIA.SMS) {
            SMSController.getInstance(context).sendSms(text);
        }
    }

    /**
     * 分享调用入口
     * @param shareContent 分享对象
     * @param shareMedia 分享平台
     * @param l 分享结果回调方法
     */
    public void share(ShareItem shareContent, SHARE_MEDIA shareMedia,
                               OnSnsResponseListener l) {
        // A null item returns without calling l.
        if (shareContent == null) {
            return;
        }
        ShareItem.normalizeContentType(shareContent);
        // Only WEIXIN with contentType 6 sends a mini program, and l is not passed on;
        // WEIXIN_CIRCLE with contentType 6 falls through to the normal share.
        if (shareMedia == SHARE_MEDIA.WEIXIN && shareContent.contentType == 6) {
            WeiXinController.getInstance(context).shareMiniProgram(shareContent.title, shareContent.content,
                    shareContent.localImageUrl, shareContent.pageUrl, shareContent.miniProgramUserName,
                    shareContent.miniProgramPath, shareContent.miniProgramType, shareContent.withShareTicket);
            return;
        }
        // text only content shares no link and no image
        String pageUrl = shareContent.contentType == 1 ? null : shareContent.pageUrl;
        String text = shareContent.content;
        if (shareMedia == SHARE_MEDIA.SMS && !TextUtils.isEmpty(shareContent.pageUrl)) {
            text = (TextUtils.isEmpty(text) ? "" : text + " ") + shareContent.pageUrl;
        }
        // imageUrl goes in as the remote image and localImageUrl as the local path; no bitmap is
        // passed from this entry point.
        shareToMedia(shareContent.title, text, shareContent.imageUrl, shareContent.localImageUrl, pageUrl,
                null, shareMedia, l);
    }

    /**
     * 分享方法
     */
    // item share (password text): the content is put on the clipboard
    public ShareResultResp handleItemShare(ShareItem shareItem) {
        if (shareItem == null) {
            return null;
        }
        // Falls back to the title when content is empty.
        String text = TextUtils.isEmpty(shareItem.content) ? shareItem.title : shareItem.content;
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Fails when there is no clipboard service or both content and title are empty; nothing is
        // copied then and the result reports failed.
        boolean ok = clipboard != null && !TextUtils.isEmpty(text);
        if (ok) {
            clipboard.setPrimaryClip(ClipData.newPlainText("share", text));
        }
        return buildResp(shareItem.shareType, ok);
    }
    // system share sheet with the text (and the local image when there is one)
    public ShareResultResp handleContextShare(Context context, ShareItem shareItem) {
        if (shareItem == null) {
            return null;
        }
        // Title, content and page url are joined by newlines, skipping empty parts; title "T",
        // empty content and url "u" give "T\nu".
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(shareItem.title)) {
            text.append(shareItem.title);
        }
        if (!TextUtils.isEmpty(shareItem.content)) {
            text.append(text.length() > 0 ? "\n" : "").append(shareItem.content);
        }
        if (!TextUtils.isEmpty(shareItem.pageUrl)) {
            text.append(text.length() > 0 ? "\n" : "").append(shareItem.pageUrl);
        }
        // Only plain-text extras are set on this intent.
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, shareItem.title);
        send.putExtra(Intent.EXTRA_TEXT, text.toString());
        // The chooser title is the item title, which may be null.
        Intent chooser = Intent.createChooser(send, shareItem.title);
        // The chooser starts 100 ms later on the main thread from the method's context parameter,
        // not the field; DelayedStartFunction catches any failure to start.
        Observable.timer(100, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).map(new DelayedStartFunction(chooser, context))
                .subscribe(new ResultConsumer(), new IgnoreErrorConsumer());
        // Success is returned at once, before the chooser has started and whether or not it
        // starts.
        return buildResp(shareItem.shareType, true);
    }
    /**
     * Creates the WeChat controller singleton early with this instance's context; the returned
     * instance is not kept.
     */
    public void init() {
        WeiXinController.getInstance(context);
    }
}
