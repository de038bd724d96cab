package com.ixrovo.androidtools;

/**
 * The constructors of deprecated classes in this package pass their own class name to a.
 */
public class DeprecatedUtil {
    public static native void a(final String object);
}
