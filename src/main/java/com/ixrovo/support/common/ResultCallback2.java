/*
 * Declares a generic interface with no methods of its own.
 */
package com.ixrovo.support.common;

public interface ResultCallback2<T> {
}
