package com.ixrovo.healthmodulebridge.service;

/**
 * 更新服务
 */
public interface AppUpdateService {
}
