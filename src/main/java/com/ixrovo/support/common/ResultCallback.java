/*
 * Declares a one-method callback that delivers a single result of type T.
 */
package com.ixrovo.support.common;

@FunctionalInterface
public interface ResultCallback<T> {
    void onResult(T result);
}
