/*
 * Holds what BadgeManager.buildLauncherInfo learns about the phone and its launcher. The badge
 * operators read it when setting a count, and toString gives the one-line form that
 * BadgeManager.init logs.
 */
package com.ixrovo.bricks2.infonotify.badge.model;

import android.content.ComponentName;

/**
 * 手机系统的信息。
 *
 */
public class LauncherInfo {
    public String phoneModelName;
    /**
     * Upper-cased by buildLauncherInfo, so comparisons must use capitals.
     */
    public String phoneManufacturer;
    public int phoneSystemVersion;
    public String launcherName;
    public ComponentName componentName;

    @Override
    public String toString() {
        return "LauncherInfo{model=" + phoneModelName + ", manufacturer=" + phoneManufacturer + ", sdk=" + phoneSystemVersion
                + ", launcher=" + launcherName + ", component=" + componentName + "}";
    }
}
