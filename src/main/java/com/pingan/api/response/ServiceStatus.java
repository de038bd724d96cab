package com.pingan.api.response;

/**
 * One business status of a reply: code (0 = ok) and the server's message.
 */
public class ServiceStatus {
    public int code;
    public String message;

    @Override
    public String toString() {
        return "ServiceStatus{code=" + code + ", message='" + message + "'}";
    }
}
