package com.ixrovo.healthmodulebridge.service;

/**
 * build properties服务
 */
public interface BuildConfigService {
}
