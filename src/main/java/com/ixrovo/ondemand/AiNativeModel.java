package com.ixrovo.ondemand;

import java.io.Serializable;

/**
 * Serializable without a serialVersionUID, so changing fields changes the serialized form.
 */
public class AiNativeModel implements Serializable {
    public String filePath;
    public int fileSize;
    public double latitude;
    public double longitude;
    public String pluginName;
    public String pluginUrl;
    public String pluginVersion;
    public int status;

    @Override
    native public String toString();
}
