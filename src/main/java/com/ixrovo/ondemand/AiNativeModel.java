/*
 * Serializable data holder for one on-demand plugin resource: its identity, location, status and
 * byte progress. toString prints only the id, status, message, path, version and progress
 * counters. It leaves out size, coordinates, name, URL and pluginVersion.
 */
package com.ixrovo.ondemand;

import java.io.Serializable;

public class AiNativeModel implements Serializable {
    public String filePath;
    public int fileSize;
    public double latitude;
    public double longitude;
    public String pluginName;
    public String pluginUrl;
    public String pluginVersion;
    public int status;
    public String pluginId;
    public String message;
    public String version;
    public int currentBytes;
    public int totalBytes;
    public int progress;

    @Override
    public String toString() {
        return "AiNativeModel{pluginId='" + pluginId + "', status=" + status + ", message='" + message
                + "', filePath='" + filePath + "', version='" + version + "', progress=" + progress
                + ", currentBytes=" + currentBytes + ", totalBytes=" + totalBytes + "}";
    }
}
