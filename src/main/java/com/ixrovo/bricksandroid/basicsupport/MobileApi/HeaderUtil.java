/*
 * Declares an empty class with no fields or methods.
 */
package com.ixrovo.bricksandroid.basicsupport.MobileApi;

public class HeaderUtil {
}
