/*
 * Routes events to a single static listener; sendEvent drops the event while listener is null, and
 * assigning listener replaces any earlier one.
 */
package com.ixrovo.plugin.eventdata;

import android.content.Context;

import java.util.Map;

//上传数据接口
public class PluginEventData{

    public interface PluginEvent {
        void onEvent(Context context, String action, Map<String, Object> log);
    }

    public static PluginEvent listener;

    public static void sendEvent(Context context, String action, Map<String, Object> log) {
        if(listener != null) {
            listener.onEvent(context, action, log);
        }
    }

}
