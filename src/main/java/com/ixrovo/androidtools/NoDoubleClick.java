package com.ixrovo.androidtools;

/**
 * Deprecated. The constructor only passes the class name to DeprecatedUtil.a.
 */
@Deprecated
public class NoDoubleClick {

    public NoDoubleClick(int interval) {
        DeprecatedUtil.a("NoDoubleClick");
    }
}
