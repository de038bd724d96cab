/*
 * Builds AutoEventInfo records for clicks and page views and hands each to
 * AutoEventUploader.postEventAsync. Click events take their path, id, tag and network type from
 * the touched view through fillViewInfo and getViewPath. Page events carry only the page name and
 * network type. The view path is the only link between a click and the tag config, so it must stay
 * stable for a given layout.
 */
package com.ixrovo.eventanalysis.autoevent.core;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.ixrovo.eventanalysis.autoevent.AutoEventInfo;
import com.ixrovo.eventanalysis.autoevent.IAutoEventConfig;
import com.ixrovo.eventanalysis.autoevent.TouchViewInfo;
import com.ixrovo.eventanalysis.debug.Logger;
import com.ixrovo.support.util.NetworkUtil;

import org.json.JSONException;
import org.json.JSONObject;

// 自动打点信息收集
public class AutoEventInfoCollector {

    /**
     * A click on touchInfoBuf's view: builds the event and hands it to the uploader.
     * jsonBuf, when given, is the event's params as JSON text.
     */
    public static void collectClickEvent(Context context, IAutoEventConfig config, TouchViewInfo touchInfoBuf, String jsonBuf) {
        // No enabled check here; onTap in AutoEventHandler checks it before calling.
        if (context == null || config == null || touchInfoBuf == null || touchInfoBuf.view == null) {
            return;
        }
        AutoEventInfo eventInfo = new AutoEventInfo();
        eventInfo.eventType = "click";
        eventInfo.pageName = config.getPageName();
        // The page name doubles as the page id.
        eventInfo.pageId = config.getPageName();
        fillViewInfo(context, touchInfoBuf, eventInfo);
        // Invalid JSON is ignored and eventParams stays null, which leaves its key out of toJson.
        if (!TextUtils.isEmpty(jsonBuf)) {
            try {
                eventInfo.eventParams = new JSONObject(jsonBuf);
            } catch (JSONException ignore) {
            }
        }
        if (config.isAutoEventDebug()) {
            // Logged through toString, so a failed serialization shows as an empty string.
            Logger.debug("AutoEventInfoCollector", "click: " + eventInfo);
        }
        AutoEventUploader.postEventAsync(context, eventInfo);
    }

    /**
     * A page shown.
     */
    public static void collectPageEvent(Context context, IAutoEventConfig config, String pageName) {
        // Checks the enabled flags itself because the activities call this without checking.
        if (context == null || config == null || !config.isAutoEventEnabled()) {
            return;
        }
        AutoEventInfo eventInfo = new AutoEventInfo();
        eventInfo.eventType = "page";
        eventInfo.pageName = pageName == null ? "" : pageName;
        eventInfo.pageId = eventInfo.pageName;
        eventInfo.networkType = String.valueOf(NetworkUtil.getNetworkType(context));
        AutoEventUploader.postEventAsync(context, eventInfo);
    }

    /**
     * Fills the view part of the event: path, id, tag, network at the time of the touch.
     */
    public static void fillViewInfo(Context context, TouchViewInfo touchInfoBuf, AutoEventInfo eventInfoSave) {
        View view = touchInfoBuf.view;
        eventInfoSave.viewPath = getViewPath(context, view);
        // The path also serves as the event id.
        eventInfoSave.eventId = eventInfoSave.viewPath;
        // May be replaced before upload when the tag config lists a second entry for this path.
        eventInfoSave.eventTag = AutoEventTagHelper.getTagMsg(view);
        // Network type is sampled at collection time; markOffline resets it to "0" if the event is
        // later cached.
        eventInfoSave.networkType = String.valueOf(NetworkUtil.getNetworkType(context));
    }

    /**
     * The view's path from the root: Class[index]#idName segments joined by "/".
     */
    public static String getViewPath(Context context, View view) {
        StringBuilder path = new StringBuilder();
        View current = view;
        while (current != null) {
            String segment = current.getClass().getSimpleName();
            ViewParent parent = current.getParent();
            if (parent instanceof ViewGroup) {
                // Index among siblings, so inserting a view before this one changes the path of
                // this view and all its descendants.
                segment += "[" + ((ViewGroup) parent).indexOfChild(current) + "]";
            }
            if (current.getId() != View.NO_ID) {
                try {
                    // Ids without a resource entry throw NotFoundException, and the segment then
                    // gets no #name.
                    segment += "#" + context.getResources().getResourceEntryName(current.getId());
                } catch (Resources.NotFoundException ignore) {
                }
            }
            // Segments are prepended while walking up, so the root comes first: a Button with id
            // ok that is child 2 of a LinearLayout, itself child 0 of its parent, ends as
            // ".../LinearLayout[0]/Button[2]#ok".
            path.insert(0, path.length() == 0 ? segment : segment + "/");
            // The walk ends at the first parent that is not a View, so that top segment gets no
            // index.
            current = parent instanceof View ? (View) parent : null;
        }
        return path.toString();
    }
}
