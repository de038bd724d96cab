package com.ixrovo.bricksandroid.basicsupport.monitor;

import java.util.Map;

/**
 * Tracing hooks: the trace a request belongs to, and the outcome of a traced call.
 */
public interface ISkyWalkingListener {
    String createTrace(String url, String method);

    void continueTrace(String spanId, String url, String method);

    String buildSw8Header(String spanId);

    void reportStatus(String trackingName, boolean isError, Map<String, String> tags);

    void reportEvent(String trackingName, int code, boolean isError, Map<String, String> tags);
}
