/*
 * Callbacks through which a download reports its progress, its success for one plugin id, or a
 * failure with a message.
 */
package com.ixrovo.plugin.ui;

public interface PluginShowProgressListener {
   public abstract void onDownloading(String pluginId, int received, int all, float percent);
   public abstract void onSuccess(String pluginId);
   public abstract void onFail(String fail);
}
