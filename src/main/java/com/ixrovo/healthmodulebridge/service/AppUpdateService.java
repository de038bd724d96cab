/*
 * Declares no methods, so its empty implementation needs no bodies.
 */
package com.ixrovo.healthmodulebridge.service;

/**
 * 更新服务
 */
public interface AppUpdateService {
    final class EmptyAppUpdateService implements AppUpdateService {
    }
}
