package com.ixrovo.healthmodulebridge.service;

/**
 * LocationService declares no methods, so this class is empty.
 */
public final class LocationService$1 implements LocationService {
}
