package com.ixrovo.healthmodulebridge.service;

/**
 * AppUpdateService declares no methods, so this class needs no bodies.
 */
public final class AppUpdateService$1 implements AppUpdateService {
}
