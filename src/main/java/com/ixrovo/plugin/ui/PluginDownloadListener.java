package com.ixrovo.plugin.ui;

/**
 * Told when a plugin or resource download task ends: which plugin, how many tasks remain, whether
 * it was checked and installed, and a word on what happened.
 */
public interface PluginDownloadListener {
    void onComplete(String pluginId, int remainCount, boolean isSuccess, String updateFilePath);
}
