/*
 * Holds EventRunnable, a task that sends one event through the framework's
 * AutoEventManager.sendEvent when it runs.
 */
package com.ixrovo.autoevent;

import android.content.Context;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 监听事件管理器
 *
 */
public class AutoEventManager {

    static {
        new ConcurrentLinkedQueue<EventRunnable>();
    }

    public static class EventRunnable implements Runnable {
        public String eventKey;
        public String eventName;
        public String eventSource;
        public String eventParams;
        public boolean repeatable;
        public Context context;

        /**
         * Sends the event as a manual event; eventSource is the referring page.
         */
        @Override
        public void run() {
            // Without a context, nothing is sent.
            if (context == null) {
                return;
            }
            // The arguments are reordered for sendEvent: key, params, name, then source.
            com.framework.bricks.event.AutoEventManager.sendEvent(context, eventKey, eventParams, eventName, eventSource, false);
        }
    }
}
