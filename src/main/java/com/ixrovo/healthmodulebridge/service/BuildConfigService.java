/*
 * No methods are declared, so the empty implementation has no bodies.
 */
package com.ixrovo.healthmodulebridge.service;

/**
 * build properties服务
 */
public interface BuildConfigService {
    final class EmptyBuildConfigService implements BuildConfigService {
    }
}
