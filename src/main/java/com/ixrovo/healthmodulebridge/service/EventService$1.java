package com.ixrovo.healthmodulebridge.service;

/**
 * Implements EventService; there are no methods to provide.
 */
public final class EventService$1 implements EventService {
}
