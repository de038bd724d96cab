package com.ixrovo.healthmodulebridge.service;

/**
 * Implements PluginService, which has no methods to provide.
 */
public final class PluginService$1 implements PluginService {
}
