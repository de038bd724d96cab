/*
 * With no methods declared, the nested empty class needs no bodies.
 */
package com.ixrovo.healthmodulebridge.service;

/**
 * 定位服务
 */
public interface LocationService {
    final class EmptyLocationService implements LocationService {
    }
}
