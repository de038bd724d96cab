package com.ixrovo.healthmodulebridge.service;

/**
 * Declares no methods; EmptyFloatVideoService implements it with no bodies.
 */
public interface IFloatVideoService {
    /**
     * Implements IFloatVideoService, which has no methods to fill in.
     */
    final class EmptyFloatVideoService implements IFloatVideoService {
    }
}
