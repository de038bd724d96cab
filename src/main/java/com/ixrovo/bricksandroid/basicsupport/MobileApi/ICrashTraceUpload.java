package com.ixrovo.bricksandroid.basicsupport.MobileApi;

/**
 * Receives a crash trace the network core wants uploaded.
 */
public interface ICrashTraceUpload {
    void uploadCrashTrace(String trace);
}
