package com.ixrovo.healthmodulebridge.service;

/**
 * BuildConfigService has no methods, so this class is empty.
 */
public final class BuildConfigService$1 implements BuildConfigService {
}
