package com.ixrovo.schemerouter;

/**
 * Its only member is a static method whose body is native.
 */
public class Parser {

    public static native String a(String name, String packageName);
}
