package com.ixrovo.healthmodulebridge.service;

import android.content.Context;

import java.util.Map;

/**
 * EventService.empty: drops the events.
 */
public final class EventService$1 implements EventService {

    @Override
    public void onEvent(Context context, String eventId, String label, Map<String, Object> params) {
    }
}
