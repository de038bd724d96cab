/*
 * Only defines the user types, from DEFAULT to USER; the empty implementation supplies nothing.
 */
package com.ixrovo.healthmodulebridge.service;

public interface UserInfoService {

    enum UserType {
        DEFAULT,
        UNKNOWN_GUEST,
        GUEST,
        USER;
    }

    final class EmptyUserInfoService implements UserInfoService {
    }
}
