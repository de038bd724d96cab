package com.ixrovo.healthmodulebridge.service;

/**
 * Declares no methods, so EmptyStorageService needs no bodies.
 */
public interface StorageService {
    /**
     * Implements StorageService, which has nothing to fill in.
     */
    final class EmptyStorageService implements StorageService {
    }
}
