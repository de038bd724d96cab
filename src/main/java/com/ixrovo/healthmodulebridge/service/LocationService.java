package com.ixrovo.healthmodulebridge.service;

/**
 * 定位服务
 */
public interface LocationService {
}
