/*
 * Declares an empty public class with no fields or methods.
 */
package com.ixrovo.login.loginconsts;

public class HandlerConsts {
}
