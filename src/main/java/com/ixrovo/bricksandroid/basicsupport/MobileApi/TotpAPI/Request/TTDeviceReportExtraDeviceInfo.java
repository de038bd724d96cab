package com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.Request;

import android.content.Context;

import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkConfigManager;
import com.ixrovo.support.util.JKThreadPool;

import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkCallback;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkResponse;

import org.json.JSONObject;

/**
 * onComplete ignores the result.
 */
public class TTDeviceReportExtraDeviceInfo implements JkCallback<JSONObject> {

    /**
     * Reports deviceInfo from a pool thread.
     */
    public static void reportAsync(String deviceInfo) {
        ReportDeviceInfoTask task = new ReportDeviceInfoTask();
        task.deviceInfo = deviceInfo;
        task.context = JkConfigManager.getAppContext();
        JKThreadPool.getInstance().execute(task);
    }

    @Override
    public void onComplete(int i, JSONObject jsonObject) {
    }

    /**
     * A failed report is reported as an API error; the reply is consumed here.
     */
    @Override
    public boolean onRawResponse(JkResponse response) {
        if (response.getCode() != 0) {
            JkConfigManager.getInstance().onApiError("device.reportDeviceInfo", response.getCode());
        }
        return true;
    }

    /**
     * Runnable carrying deviceInfo and context for its run method.
     */
    public static final class ReportDeviceInfoTask implements Runnable {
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
}
