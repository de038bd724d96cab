package com.ixrovo.healthmodulebridge.service;

/**
 * Implements AutoExposureService, which has no methods to fill in.
 */
public final class AutoExposureService$1 implements AutoExposureService {
}
