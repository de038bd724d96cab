/*
 * Turns page share requests into ShareContent and passes them to ShareUtils. A direct share wraps
 * one ShareItem, built from a ShareWxObjectEntity, in action 2 content. showShareDialog builds
 * action 1 content with a fixed item list and an optional sheet title. Every path ends in share(),
 * whose listener logs the result. It shows the returned message as a toast on failure, or on
 * success when the sent content asked for success tips.
 */
package com.ixrovo.moduleshare;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixrovo.sharemodule.entity.ShareContent;
import com.ixrovo.sharemodule.entity.ShareItem;
import com.ixrovo.sharemodule.entity.ShareTitle;
import com.ixrovo.sharemodule.entity.ShareUIStyle;
import com.ixrovo.sharemodule.entity.SnsErrorCode;
import com.ixrovo.sharemodule.sns.OnSnsResponseListener;
import com.ixrovo.sharemodule.sns.ShareUtils;
import com.ixrovo.support.logger.PajkLogger;

import java.util.ArrayList;

/**
 * The app's entry to the share module: WeChat friend/moments and mini-program shares asked by a
 * page, and the share sheet (WeChat, moments, SMS, system share) for a page.
 */
public class ShareWxoiceWrap {

    public void shareWx(Context context, ShareWxObjectEntity entity) {
        // share_wxtype 1 maps to share type 2, and every other value maps to 1: 0 gives 1, and so
        // does an unexpected 5.
        ShareItem item = toItem(entity, entity.share_wxtype == 1 ? 2 : 1);
        share(context, direct(item));
    }

    public void shareWXMiniProgram(Context context, ShareWxObjectEntity entity) {
        // Always share type 1, whatever share_wxtype says.
        ShareItem item = toItem(entity, 1);
        // 6: mini program card (WeChat friend only)
        item.contentType = 6;
        item.miniProgramUserName = entity.miniProgramUserName;
        item.miniProgramPath = entity.miniProgramPath;
        item.miniProgramType = entity.miniProgramType;
        share(context, direct(item));
    }

    /**
     * Opens the share sheet titled sheetTitle for the page (title, text, url, image url).
     */
    public void showShareDialog(Activity activity, String sheetTitle, String title, String content, String url,
                                Object image, boolean hideSystemShare, boolean showSuccessTips) {
        ShareContent shareContent = new ShareContent();
        // Action 1 opens the sheet, unlike the action 2 content built by direct.
        shareContent.action = 1;
        shareContent.hideSystemShare = hideSystemShare;
        shareContent.content = new ShareItem();
        shareContent.content.title = title;
        shareContent.content.content = content;
        shareContent.content.pageUrl = url;
        // Only a String image is used as the url; any other object leaves imageUrl null.
        shareContent.content.imageUrl = image instanceof String ? (String) image : null;
        shareContent.content.showSuccessTips = showSuccessTips;
        shareContent.itemList = new ArrayList<>();
        // The sheet items are share types 1, 2 and 4, in that order.
        for (int type : new int[]{1, 2, 4}) {
            ShareItem item = new ShareItem();
            item.shareType = type;
            shareContent.itemList.add(item);
        }
        // With an empty or null sheet title, no style is set.
        if (!TextUtils.isEmpty(sheetTitle)) {
            shareContent.style = new ShareUIStyle();
            shareContent.style.title = new ShareTitle();
            shareContent.style.title.text = sheetTitle;
        }
        share(activity, shareContent);
    }

    /**
     * Copies the title, text, image url and page url; any other fields are left for the caller to
     * set.
     */
    public final ShareItem toItem(ShareWxObjectEntity entity, int shareType) {
        ShareItem item = new ShareItem();
        item.shareType = shareType;
        item.title = entity.title;
        item.content = entity.content;
        item.imageUrl = entity.imageUrl;
        item.pageUrl = entity.pageUrl;
        return item;
    }

    // action 2: no sheet, the item is shared at once
    public final ShareContent direct(ShareItem item) {
        ShareContent shareContent = new ShareContent();
        shareContent.action = 2;
        shareContent.content = item;
        return shareContent;
    }

    public final void share(final Context context, final ShareContent shareContent) {
        ShareUtils.share(context, shareContent, null, new OnSnsResponseListener() {
            @Override
            public void response(Context ctx, int resultCode, ShareContent content, SnsErrorCode errorCode, String message) {
                PajkLogger.info("moduleshare", "share result " + errorCode + ": " + message);
                // Tips are read from the content that was sent, not from the returned one. Direct
                // shares never set showSuccessTips, so they show a toast only on FAILED.
                boolean tips = shareContent.content != null && shareContent.content.showSuccessTips;
                // Any error code other than FAILED or SUCCESS gives no toast.
                if (errorCode == SnsErrorCode.FAILED || (errorCode == SnsErrorCode.SUCCESS && tips)) {
                    Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
