package com.ixrovo.ondemand.snatch;

import java.io.Serializable;

/**
 * Package: com.ixrovo.ondemand.snatch
 * ClassName: ResInfoResp
 * Description: one resource, with the fields PluginInformation.parse reads
 */
public class ResInfoResp implements Serializable {
    public String pluginId;
    public long pluginVersion;
    public long miniAppVersion;
    public long maxAppVersion;
    public String url;
    public String md5;
    public String ext;
}
