/*
 * Has no methods; the nested empty class implements it with nothing.
 */
package com.ixrovo.healthmodulebridge.service;

/**
 * 自动上报Service
 */
public interface AutoExposureService {
    final class EmptyAutoExposureService implements AutoExposureService {
    }
}
