package com.ixrovo.healthmodulebridge.service;

/**
 * 自动上报Service
 */
public interface AutoExposureService {
}
