package com.ixrovo.ondemand;

/**
 * Package: com.ixrovo.ondemand
 * ClassName: ModelPluginManager
 */
public class ModelPluginManager {
}
