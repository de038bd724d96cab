/*
 * Routes events to a replaceable static IEventHelper. getInstance lazily creates one shared
 * instance, and sendEvent hands the event name and attributes to whatever defaultHelper holds at
 * that moment. Until another helper is assigned, the built-in one only writes an info log.
 */
package com.ixrovo.androidtools.dataanalyze;

import android.content.Context;
import android.util.Log;

import java.util.Map;

@Deprecated
public class PajkComponetEventHelper {

    /**
     * Public and mutable: assigning another implementation redirects every later sendEvent, and
     * setting it to null makes sendEvent drop events.
     */
    public static IEventHelper defaultHelper = new IEventHelper() {
        @Override
        public void onEvent(Context context, String type, String eventNo, Map<String, Object> timeEvt) {
            Log.i("ModuleBaseAndroidTools","please use registerEventHelper(IEventHelper event) implent global data event interface");
        }
    };

    public static PajkComponetEventHelper instance;

    public static synchronized PajkComponetEventHelper getInstance() {
        if (instance == null) {
            instance = new PajkComponetEventHelper();
        }
        return instance;
    }

    /**
     * 发送一个事件
     *
     * @param context   Context
     * @param eventName 事件名称
     * @param params    事件属性
     */
    public void sendEvent(Context context, String eventName, Map<String, Object> params) {
        IEventHelper helper = defaultHelper;
        if (helper != null) {
            // The event name goes into the type slot, and eventNo is passed as null.
            helper.onEvent(context, eventName, null, params);
        }
    }
}
