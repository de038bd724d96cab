/*
 * Mutable record for one plugin download: the plugin, its queue id, target file, URL and the
 * listener to call on completion.
 */
package com.ixrovo.plugin.update.download;

import com.ixrovo.plugin.update.PluginInformation;

public class TaskIds {
    public PluginInformation plugin;
    public Long requestId;
    public String filePath;
    public String fileName;
    public String tag;

    public String url;
    public DownloadInterface listener;
}
