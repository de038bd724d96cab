package com.ixrovo.healthmodulebridge.ExposureInterface;

/**
 * 自动上报接口
 */
public interface AutoExposureListener {
}
