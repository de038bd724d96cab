package com.ixrovo.androidtools;

/**
 * Deprecated. The constructor only passes the class name to DeprecatedUtil.logDeprecated.
 */
@Deprecated
public class NoDoubleClick {

    public NoDoubleClick(int interval) {
        DeprecatedUtil.logDeprecated("NoDoubleClick");
    }
}
