package com.ixrovo.healthmodulebridge.service;

/**
 * GreyService declares nothing, so this class adds no bodies.
 */
public final class GreyService$1 implements GreyService {
}
