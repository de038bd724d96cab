package com.ixrovo.healthmodulebridge.service;

/**
 * Implements IFloatVideoService, which has no methods to fill in.
 */
public final class IFloatVideoService$1 implements IFloatVideoService {
}
