/*
 * Outcome of loadPlugin: the defaults mean success. On failure, errorCode 1 or 2 and a message are
 * set, and plugin stays null.
 */
package com.ixrovo.plugin.update;

import com.ryg.dynamicload.internal.DLPluginPackage;

/**
 * 插件加载结果
 * 
 */
public class LoadPluginResult {
    public DLPluginPackage plugin = null;
    public boolean success = true;
    public int errorCode = 0;
    public String errorMessage = null;
}
