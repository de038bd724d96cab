package com.ixrovo.bricks2.infonotify.badge;

import android.content.Context;

import com.ixrovo.bricks2.infonotify.badge.model.LauncherInfo;

/**
 * An operator that follows the user's badge on/off setting.
 */
public interface ISwitch {
    void onSwitch(Context context, boolean isOn, LauncherInfo launcherInfo);
}
