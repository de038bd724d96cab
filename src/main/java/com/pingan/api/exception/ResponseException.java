/*
 * Carries a failure message plus an integer code; the code-only constructor uses an empty message,
 * and getCode returns the public code field.
 */
package com.pingan.api.exception;

public class ResponseException extends JKException {

    public int code;

    public ResponseException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public ResponseException(int code) {
        super("");
        this.code = code;
    }
}
