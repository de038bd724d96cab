/*
 * JKException subclass with one protected constructor that passes a null message upward.
 */
package com.pingan.api.exception;

public class SendMsgException extends JKException {

    protected SendMsgException() {
        super(null);
    }
}
