package com.ixrovo.healthmodulebridge.service;

/**
 * Declares no methods; IFloatVideoService$1 implements it with no bodies.
 */
public interface IFloatVideoService {
}
