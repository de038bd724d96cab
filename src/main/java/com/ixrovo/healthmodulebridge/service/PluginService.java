package com.ixrovo.healthmodulebridge.service;

/**
 * Plugin Service，用于插件相关接口
 */
public interface PluginService {
}
