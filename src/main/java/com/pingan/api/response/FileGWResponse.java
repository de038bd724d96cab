package com.pingan.api.response;

/**
 * One file stored by the file gateway.
 */
public class FileGWResponse {
    public String remoteFileName;
    public String sourceFileName;
}
