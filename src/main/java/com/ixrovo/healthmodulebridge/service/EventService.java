package com.ixrovo.healthmodulebridge.service;

/**
 * 事件相关服务。
 *
 */
public interface EventService {
}
