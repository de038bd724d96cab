/*
 * Declares an empty utility class with no fields or methods.
 */
package com.ixrovo.support.util;

public class DateFormatUtil {
}
