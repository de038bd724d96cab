package com.ixrovo.ondemand;

import android.content.Context;

import com.ixrovo.plugin.update.PluginInformation;

/**
 * All three checks are native, and this class holds no state.
 */
public class DifVersion {
    public native boolean a(Context context, long versionCode, long targetVersionCode);

    public native boolean b(PluginInformation pluginInformation);

    public native boolean c(String version, String targetVersion);
}
