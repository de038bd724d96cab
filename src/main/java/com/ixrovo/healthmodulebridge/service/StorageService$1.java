package com.ixrovo.healthmodulebridge.service;

/**
 * Implements StorageService, which has nothing to fill in.
 */
public final class StorageService$1 implements StorageService {
}
