/*
 * Subclass of JKException whose single constructor passes the given message straight up.
 */
package com.pingan.api.exception;

public class ParamsException extends JKException {

    public ParamsException(String message) {
        super(message);
    }
}
