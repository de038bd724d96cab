package com.ixrovo.androidtools.dataanalyze;

import android.content.Context;

import java.util.Map;

/**
 * Receives the events PajkComponetEventHelper sends.
 */
public interface IEventHelper {
    void onEvent(Context context, String type, String eventNo, Map<String, Object> timeEvt);
}
