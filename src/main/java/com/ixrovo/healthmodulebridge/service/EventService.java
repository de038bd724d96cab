package com.ixrovo.healthmodulebridge.service;

import android.content.Context;

import java.util.Map;

/**
 * 事件相关服务。
 *
 */
public interface EventService {

    /**
     * 上报事件
     */
    void onEvent(Context context, String eventId, String label, Map<String, Object> params);

    /**
     * No-op fallback used when no provider is set; events passed to it are dropped.
     */
    EventService empty = new EmptyEventService();

    /**
     * EventService.empty: drops the events.
     */
    final class EmptyEventService implements EventService {

        @Override
        public void onEvent(Context context, String eventId, String label, Map<String, Object> params) {
        }
    }
}
