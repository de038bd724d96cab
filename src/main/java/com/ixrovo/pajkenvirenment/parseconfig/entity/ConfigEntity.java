/*
 * Serializable record of one configuration entry whose public fields are set directly.
 */
package com.ixrovo.pajkenvirenment.parseconfig.entity;

import java.io.Serializable;

public class ConfigEntity implements Serializable {
    public String name;
    public String configKey;
    public String description;//描述
    public int domain;
    public String type;
    public String configValue;
    public String remark;

    /**
     * Prints every field except type, and quotes the int domain like a string, so domain 3 shows
     * as domain='3'.
     */
    @Override
    public String toString() {
        return
                "ConfigEntity{" +
                        "name='" + name + '\'' +
                        ", configKey='" + configKey + '\'' +
                        ", description='" + description + '\'' +
                        ", domain='" + domain + '\'' +
                        ", configValue='" + configValue + '\'' +
                        ", remark='" + remark + '\'' +
                        '}';
    }
}
