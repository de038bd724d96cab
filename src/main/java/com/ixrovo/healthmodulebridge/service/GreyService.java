/*
 * Declares nothing to implement; the nested empty class satisfies it directly.
 */
package com.ixrovo.healthmodulebridge.service;

/**
 * 灰度服务，用于灰度接口相关处理。
 */
public interface GreyService {
    final class EmptyGreyService implements GreyService {
    }
}
