/*
 * Mutable in-memory state of one update run, held by AppUpdateService; reset returns every field
 * to its starting value.
 */
package com.ixrovo.appupgrade.entity;

import java.io.Serializable;

/**
 * 模块内全局出现的Bean
 */
public class UpdateInfo implements Serializable {

    public boolean isAutoDownload;

    public boolean isAutoCheck;

    public int updateStatus;

    public AppUpdateInfo appUpgradeInfo;

    public UpdateInfo() {
        reset();
    }

    public void reset() {
        isAutoDownload = false;
        isAutoCheck = false;
        updateStatus = 0;
        appUpgradeInfo = null;
    }
}
