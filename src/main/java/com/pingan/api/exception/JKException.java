package com.pingan.api.exception;

/**
 * Base of the API layer's checked exceptions.
 */
public class JKException extends Exception {
    public JKException(String message) {
        super(message);
    }
}
