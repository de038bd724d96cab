/*
 * Declares an empty public class with no fields or methods.
 */
package com.ixrovo.support.util;

public class StringUtil {

}
