/*
 * Declares an empty final class with no fields or methods.
 */
package com.ixrovo.support.util;

public final class ZipUtil {

}
