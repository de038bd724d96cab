/*
 * Entry points that validate a ShareContent and open the share UI. share and the deprecated
 * shareWithListener both require ShareConfig to have an app context and a positive share type,
 * treat action 0 as an image preload through ImageUtil, go on for actions 1 and 2 only when
 * isValidShareContent passes, and then store the listener in ShareConfig and call startShare.
 * startShare records the content in ShareRespManager and starts ShareCustomizeViewActivity with
 * the content as an extra. The strings name broadcast actions and extra keys.
 */
package com.ixrovo.sharemodule.sns;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.ixrovo.healthmodulebridge.ServiceManager;
import com.ixrovo.sharemodule.entity.ShareContent;
import com.ixrovo.sharemodule.entity.ShareItem;
import com.ixrovo.sharemodule.sns.view.BusinessShareViewFactory;
import com.ixrovo.sharemodule.ui.activity.ShareCustomizeViewActivity;
import com.ixrovo.sharemodule.utils.ImageUtil;
import com.ixrovo.support.logger.PajkLogger;

import java.util.List;

/**
 * Share utils.
 */
public class ShareUtils {
    public static String ACTION_SHARE_EVENT = "action_share_click";
    /**
     * ShareRespManager.notifyShareSheet broadcasts this action locally after each result it sends.
     */
    public static String ACTION_SHARE_NOTIFY = "action_share_result";
    public static String actionShareAppend = "action_share_append";
    public static String EXTRA_ACTION_CODE = "action_code";
    public static String codeKey = "code";
    public static String messageKey = "message";

    //分享方式的KEY
    public static String EXTRA_SHARE_TYPE = "share_type";
    //结果详情的key
    public static String resultDetailKey = "result_detail";

    @Deprecated
    public static void shareWithListener(Context context, ShareContent shareContent, OnSnsResponseListener listener) {
        // If either hasAppContext() or hasShareType() is false, execution skips to the init error log. If both are true,
        // every path returns at 438 without that log.
        if (ShareConfig.getInstance().hasAppContext() && ShareConfig.getInstance().hasShareType()) {
            // A null content returns silently, with no log.
            if (shareContent != null) {
                // nothing to share without a main item or a non-empty item list
                if (shareContent.content == null) {
                    // This also returns without a log; when content is set, the list is not
                    // checked at this point.
                    List<ShareItem> items = shareContent.itemList;
                    if (items == null || items.size() <= 0) {
                        return;
                    }
                }
                int action = shareContent.action;
                // Action 0 only preloads images with a null callback; no share starts and the
                // listener is not stored.
                if (action == 0) {
                    ImageUtil.loadImages(shareContent, null);
                } else if (action != 1 && action != 2) {
                    PajkLogger.error("share_module", "invalid share action:" + shareContent.action);
                } else if (isValidShareContent(shareContent)) {
                    startShare(context, shareContent);
                    // The listener is stored only after validation passes and startShare() has run. On
                    // every other path it is dropped.
                    ShareConfig.getInstance().setResponseListener(listener);
                } else {
                    PajkLogger.error("share_module", "invalid shareType:" + new Gson().toJson(shareContent));
                }
            }
            return;
        }
        PajkLogger.error("share_module", "shareConfig not init ,please init first");
    }
    //分享接口
    public static void share(Context context, ShareContent shareContent, BusinessShareViewFactory factory, OnSnsResponseListener listener) {
        // The init check runs before the null check here, so a missing init is logged even for
        // null content.
        if (!ShareConfig.getInstance().hasAppContext() || !ShareConfig.getInstance().hasShareType()) {
            PajkLogger.error("share_module", "shareConfig not init ,please init first");
            return;
        }
        if (shareContent == null) {
            return;
        }
        // As in shareWithListener, action 0 only preloads, and neither factory nor listener is
        // stored.
        if (shareContent.action == 0) {
            ImageUtil.loadImages(shareContent, null);
            return;
        }
        // Actions other than 1 and 2 fail this check and are logged as an invalid shareType.
        if (!isValidShareContent(shareContent)) {
            PajkLogger.error("share_module", "invalid shareType:" + new Gson().toJson(shareContent));
            return;
        }
        // Factory and listener are stored before startShare, so the activity starts with them in
        // place; a null factory replaces any earlier one.
        ShareConfig.getInstance().setBusinessViewFactory(factory).setResponseListener(listener);
        startShare(context, shareContent);
    }
    //分享类型检查 是否合法
    public static boolean isValidShareContent(ShareContent shareContent) {
        if (shareContent == null) {
            return false;
        }
        // Action 2 checks only the main item, ignoring itemList; a content shareType of 5 gives
        // false.
        if (shareContent.action == 2) {
            return shareContent.content != null && isSupportedShareType(shareContent.content.shareType);
        }
        // Action 1 needs every listed item non-null and supported, so one null item rejects the
        // whole content; the main item is not checked.
        if (shareContent.action == 1) {
            if (shareContent.itemList == null || shareContent.itemList.isEmpty()) {
                return false;
            }
            for (ShareItem item : shareContent.itemList) {
                if (item == null || !isSupportedShareType(item.shareType)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }
    public static final Intent buildShareIntent(Context context, ShareContent shareContent) {
        Intent intent = new Intent(context, ShareCustomizeViewActivity.class);
        // putExtra accepts only Parcelable or Serializable values, so ShareContent must be one of
        // them for this to compile.
        intent.putExtra("share_content", shareContent);
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-activity context requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
    public static void startShareActivity(Context context, ShareContent shareContent) {
        context.startActivity(buildShareIntent(context, shareContent));
        // A zero-to-zero transition turns off the opening animation, which only an activity can
        // set.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }
    public static void startShare(Context context, ShareContent shareContent) {
        // The content is recorded before the activity starts, so any result reported during the
        // share carries it.
        ShareRespManager.getInstance().setShareContent(shareContent);
        startShareActivity(context, shareContent);
    }
    public static void openUrl(Context context, String pageUrl) {
        // Null or empty urls open nothing.
        if (pageUrl == null || pageUrl.isEmpty()) {
            return;
        }
        ServiceManager.getInstance().getSchemeService().openScheme(context, pageUrl);
    }
    // 1 WeChat, 2 moments, 3 Weibo, 4 SMS, 7 item share, 8 static share, 9 system share
    public static boolean isSupportedShareType(int value) {
        // Example: 7 and 9 pass, while 0, 5 and 6 fail.
        return value == 1 || value == 2 || value == 3 || value == 4 || value == 7 || value == 8 || value == 9;
    }
}
