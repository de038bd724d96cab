package com.ixrovo.schemerouter;

/**
 * Declares an empty public interface with no methods.
 */
public interface SchemeNativeCallBack {
}
