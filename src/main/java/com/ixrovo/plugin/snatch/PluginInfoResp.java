package com.ixrovo.plugin.snatch;

import java.io.Serializable;

/**
 * One plugin of snatch.getPluginList, with the fields PluginInformation.parse reads.
 */
public class PluginInfoResp implements Serializable {
    public String pluginId;
    public long pluginVersion;
    public long miniAppVersion;
    public long maxAppVersion;
    public String url;
    public String md5;
    public String ext;
}
