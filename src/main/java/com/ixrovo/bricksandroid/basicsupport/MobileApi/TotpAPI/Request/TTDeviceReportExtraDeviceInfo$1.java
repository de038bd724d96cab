package com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.Request;

import android.content.Context;

/**
 * Runnable carrying deviceInfo and context for its run method.
 */
public final class TTDeviceReportExtraDeviceInfo$1 implements Runnable {
    @Override
    public void run() {
        if (context == null) {
            return;
        }
        TTDeviceReportDeviceInfo.reportDeviceInfo(deviceInfo, new TTDeviceReportExtraDeviceInfo());
    }

    public String deviceInfo;
    public Context context;
}
