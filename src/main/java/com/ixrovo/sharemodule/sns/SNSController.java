package com.ixrovo.sharemodule.sns;

import android.content.Context;
import android.graphics.Bitmap;

import com.ixrovo.sharemodule.entity.SHARE_MEDIA;
import com.ixrovo.sharemodule.entity.ShareItem;
import com.ixrovo.sharemodule.entity.ShareResultResp;
import com.ixrovo.sharemodule.sns.sms.SMSController;
import com.ixrovo.sharemodule.sns.weixin.WeiXinController;

/**
 * SNS controller.<br>
 * <ul>
 * <li>Share system.</li>
 * <li>Share to SNS.</li>
 * </ul>
 *
 */
public class SNSController {

    public Context context;
    public static SNSController instance;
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

    public native static SNSController b(Context context);
    public native static boolean d(String url);
    public native static boolean e(Context context, String url);
    public native static ShareResultResp f(Context context, ShareItem shareItem) ;
    public native static  boolean a(Context context,String packageName);

    // share to media
    public void shareToMedia(String title, String text, String imgUrl, String imgPath, String targetUrl,
                             Bitmap bitmap, SHARE_MEDIA share_media, OnSnsResponseListener l) {
        if (share_media == SHARE_MEDIA.WEIXIN) {
            // Note the argument order: the callee takes imgPath before imgUrl, the reverse of this
            // method's parameters. The two WeChat branches differ only in the boolean, false here
            // and true for WEIXIN_CIRCLE.
            WeiXinController.getInstance(context).share(title, text, imgPath, imgUrl, targetUrl, bitmap, false, l);
        } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
            WeiXinController.getInstance(context).share(title, text, imgPath, imgUrl, targetUrl, bitmap, true, l);
        } else if (share_media != SHARE_MEDIA.QQ && share_media != SHARE_MEDIA.SINA && share_media == SHARE_MEDIA.SMS) {
            SMSController.a(context).b(text);
        }
    }

    /**
     * 分享调用入口
     * @param shareContent 分享对象
     * @param shareMedia 分享平台
     * @param l 分享结果回调方法
     */
    public native void i(ShareItem shareContent, SHARE_MEDIA shareMedia,
                               OnSnsResponseListener l);

    /**
     * 分享方法
     */
    public native ShareResultResp g(ShareItem shareItem);
    public native ShareResultResp h(Context context, ShareItem shareItem);
    public native void c();
}
