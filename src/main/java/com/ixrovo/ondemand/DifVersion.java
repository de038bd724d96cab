package com.ixrovo.ondemand;

import android.content.Context;
import android.text.TextUtils;

import com.ixrovo.plugin.update.PluginInformation;

/**
 * Version checks; this class holds no state.
 */
public class DifVersion {
    /** Whether the app's versionCode reaches the version a resource needs. */
    public boolean isVersionReached(Context context, long versionCode, long targetVersionCode) {
        return versionCode >= targetVersionCode;
    }

    /** Whether the resource info has what a download needs. */
    public boolean isInfoComplete(PluginInformation pluginInformation) {
        return pluginInformation != null && !TextUtils.isEmpty(pluginInformation.pluginId)
                && !TextUtils.isEmpty(pluginInformation.url) && !TextUtils.isEmpty(pluginInformation.md5);
    }

    /** Whether the two versions differ. */
    public boolean isVersionDifferent(String version, String targetVersion) {
        return !TextUtils.equals(version, targetVersion);
    }
}
