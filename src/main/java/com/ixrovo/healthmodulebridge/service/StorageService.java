package com.ixrovo.healthmodulebridge.service;

/**
 * Declares no methods, so StorageService$1 needs no bodies.
 */
public interface StorageService {
}
