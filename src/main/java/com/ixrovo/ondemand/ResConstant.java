package com.ixrovo.ondemand;

/**
 * Package: com.ixrovo.ondemand
 * ClassName: ResConstant
 * Description: 常量
 */
public class ResConstant {
    /**
     * Compared with pluginInfo.extension.pluginType; only entries of this type are processed by
     * updatePluginsFromJson.
     */
    public static final String PLUGIN_ID_MODEL = "native_model";
}
