/*
 * Serializable holder wrapping a list of PluginInfoResp entries, one per plugin.
 */
package com.ixrovo.plugin.snatch;

import java.io.Serializable;
import java.util.List;

public class PluginInfoArrayResp implements Serializable {
    public List<PluginInfoResp> plugins;
}
