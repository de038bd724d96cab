package com.ixrovo.plugin.snatch;

import java.io.Serializable;

/**
 * Declares no fields, so it serializes with no state.
 */
public class PluginInfoResp implements Serializable {

}
