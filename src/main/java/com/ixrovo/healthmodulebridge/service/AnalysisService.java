package com.ixrovo.healthmodulebridge.service;

import android.content.Context;

import java.util.Map;

/**
 * 数据上报服务
 */
public interface AnalysisService {

    /**
     * 上报事件
     *
     * @param caller_d 调用方
     * @param event 事件名
     * @param map 事件参数
     */
    void trackEvent(Context context, String caller_d, String event, Map<String, Object> map);

    /**
     * No-op tracker used when no provider is set; events passed to it are dropped.
     */
    AnalysisService empty = new AnalysisService() {
        @Override
        public void trackEvent(Context context, String caller_d, String event, Map<String, Object> map) {
        }

    };
}
