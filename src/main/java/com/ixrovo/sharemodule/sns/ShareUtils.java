package com.ixrovo.sharemodule.sns;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.ixrovo.sharemodule.entity.ShareContent;
import com.ixrovo.sharemodule.entity.ShareItem;
import com.ixrovo.sharemodule.sns.view.BusinessShareViewFactory;
import com.ixrovo.sharemodule.utils.ImageUtil;
import com.ixrovo.support.logger.PajkLogger;

import java.util.List;

/**
 * Share utils.
 */
public class ShareUtils {
    /**
     * These are plain string keys and action names. Renaming one changes the value every reader
     * and writer sees.
     */
    public static String actionShareClick = "action_share_click";
    public static String actionShareResult = "action_share_result";
    public static String actionShareAppend = "action_share_append";
    public static String actionCodeKey = "action_code";
    public static String codeKey = "code";
    public static String messageKey = "message";

    //分享方式的KEY
    public static String shareTypeKey = "share_type";
    //结果详情的key
    public static String resultDetailKey = "result_detail";

    @Deprecated
    public static void shareWithListener(Context context, ShareContent shareContent, OnSnsResponseListener listener) {
        // If either v() or w() is false, execution skips to the init error log. If both are true,
        // every path returns at 438 without that log.
        if (ShareConfig.e().v() && ShareConfig.e().w()) {
            // Null content returns silently, with no log and no callback.
            if (shareContent != null) {
                // nothing to share without a main item or a non-empty item list
                if (shareContent.shareItem == null) {
                    List<ShareItem> items = shareContent.shareItems;
                    if (items == null || items.size() <= 0) {
                        return;
                    }
                }
                int action = shareContent.action;
                // Action 0 only loads images and never stores the listener. Only actions 1 and 2
                // reach validation; any other value is logged.
                if (action == 0) {
                    ImageUtil.loadImages(shareContent, null);
                } else if (action != 1 && action != 2) {
                    PajkLogger.error("share_module", "invalid share action:" + shareContent.action);
                } else if (b(shareContent)) {
                    f(context, shareContent);
                    // The listener is stored only after validation passes and f() has run. On
                    // every other path it is dropped.
                    ShareConfig.e().z(listener);
                } else {
                    PajkLogger.error("share_module", "invalid shareType:" + new Gson().toJson(shareContent));
                }
            }
            return;
        }
        PajkLogger.error("share_module", "shareConfig not init ,please init first");
    }
    //分享接口
    public native static void a(Context context, ShareContent shareContent, BusinessShareViewFactory factory, OnSnsResponseListener listener);
    //分享类型检查 是否合法
    public native static boolean b(ShareContent shareContent);
    public static final native Intent c(Context context,ShareContent shareContent);
    public native static void d(Context context, ShareContent shareContent);
    public native static void f(Context context, ShareContent shareContent);
    public native static void g(Context context, String pageUrl);
    public native static boolean h(int value);
}
