package com.ixrovo.schemerouter;

/**
 * Its only member is a static native method taking a string.
 */
public class SchemeUtil {

    public static native String a(String url);
}
