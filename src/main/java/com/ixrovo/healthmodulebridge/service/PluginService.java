/*
 * Declares no methods; the nested final class is its empty implementation.
 */
package com.ixrovo.healthmodulebridge.service;

/**
 * Plugin Service，用于插件相关接口
 */
public interface PluginService {
    final class EmptyPluginService implements PluginService {
    }
}
