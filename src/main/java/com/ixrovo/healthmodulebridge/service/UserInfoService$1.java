package com.ixrovo.healthmodulebridge.service;

/**
 * UserInfoService has only a nested enum, so this class needs no bodies.
 */
public final class UserInfoService$1 implements UserInfoService {
}
