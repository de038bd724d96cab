/*
 * configure ignores its flag and returns this same instance for chaining.
 */
package com.ixrovo.healthmodulebridge.model;

/**
 * 定义展示图片的配置
 */
public class DisplayImageConfig {

    //构建
    public DisplayImageConfig configure(boolean cacheOnDisk) {
        return this;
    }
}
