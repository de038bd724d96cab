package com.ixrovo.bricksandroid.basicsupport.monitor;

/**
 * Told of every finished API call (method, result code, time taken).
 */
public interface IApmMonitor {
    void onApiFinished(String method, int code, long costMs);
}
