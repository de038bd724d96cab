package com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.Request;

import android.content.Context;

/**
 * Runnable carrying deviceInfo and context for its native run method.
 */
public final class TTDeviceReportExtraDeviceInfo$1 implements Runnable {
    @Override
    public native void run();

    public String deviceInfo;
    public Context context;
}
