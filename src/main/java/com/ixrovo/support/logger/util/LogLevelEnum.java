/*
 * Five log levels, VERBOSE 0 through ERROR 4. PajkLogger.dispatch compares these ints against
 * logLevel.
 */
package com.ixrovo.support.logger.util;

public enum  LogLevelEnum {
    VERBOSE(0),
    DEBUG(1),
    INFO(2),
    WARN(3),
    ERROR(4);

    public int value;
    LogLevelEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
