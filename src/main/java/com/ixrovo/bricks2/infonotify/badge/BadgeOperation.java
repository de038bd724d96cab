package com.ixrovo.bricks2.infonotify.badge;

import android.content.Context;

import com.ixrovo.bricks2.infonotify.badge.model.LauncherInfo;

/**
 * One phone maker's way of showing a count on the launcher icon.
 */
public interface BadgeOperation {
    boolean init(Context context, String channelId);

    void remove(Context context, LauncherInfo info);

    void show(Context context, LauncherInfo info, int msgCount);
}
