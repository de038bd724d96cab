package com.ixrovo.eventanalysis.autoevent.core;

import android.view.View;

public class AutoEventTagHelper {

    /**
     * Public, static and non-final, so any reassignment is seen by every later reader.
     */
    public static int tagKeyId = 2147483545;

    /**
     * Static helpers that act on the View passed in. There is no per-instance state.
     */
    public static final String TAG_IGNORE = "ignore";

    /**
     * The tag text a view carries: "key|msg|flag" (key may be empty).
     */
    public static String buildTag(String tagKey, String tagMsg, boolean flag) {
        return (tagKey == null ? "" : tagKey) + "|" + (tagMsg == null ? "" : tagMsg) + "|" + flag;
    }

    /**
     * The message part of the view's tag, or "".
     */
    public static String getTagMsg(View view) {
        String[] parts = split(view);
        return parts == null ? "" : parts[1];
    }

    /**
     * The view is tagged to be left out of auto events.
     */
    public static boolean isIgnored(View view) {
        return TAG_IGNORE.equals(getTagMsg(view));
    }

    /**
     * The view carries a tag.
     */
    public static boolean hasTag(View view) {
        return split(view) != null;
    }

    /**
     * The tag was set by the module itself (inner), not by the app.
     */
    public static boolean isInnerTag(View view) {
        String[] parts = split(view);
        return parts != null && Boolean.parseBoolean(parts[2]);
    }

    public static void setTag(View view, String tagMsg) {
        setTag(view, tagMsg, false);
    }

    public static void setTag(View view, String tagMsg, boolean flag) {
        setTag(view, null, tagMsg, flag);
    }

    public static void setTag(View view, String tagKey, String tagMsg, boolean inner) {
        if (view != null) {
            view.setTag(tagKeyId, buildTag(tagKey, tagMsg, inner));
        }
    }

    private static String[] split(View view) {
        Object tag = view == null ? null : view.getTag(tagKeyId);
        if (!(tag instanceof String)) {
            return null;
        }
        String s = (String) tag;
        int first = s.indexOf('|');
        int last = s.lastIndexOf('|');
        if (first < 0 || first == last) {
            return null;
        }
        return new String[]{s.substring(0, first), s.substring(first + 1, last), s.substring(last + 1)};
    }
}
