/*
 * JKException subclass built from a message; the two-argument constructor forwards only the
 * message string.
 */
package com.pingan.api.exception;

public class UploadException extends JKException {

    public UploadException(String message) {
        super(message);
    }

    public UploadException(String msg, int i) {
        super(msg);
    }
}
