/*
 * Callback the download manager's receiver invokes when a plugin download finishes.
 */
package com.ixrovo.plugin.update.download;

public interface DownloadInterface {

    void onStatusChanged(TaskIds taskIds, int status, int progress);
}
