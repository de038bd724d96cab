/*
 * Declares an empty public class that holds no fields or methods.
 */
package com.pingan.api.exception;

public class ExceptionUtil {
}
