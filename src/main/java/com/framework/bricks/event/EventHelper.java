/*
 * Serializes a map with ManualEventHelper.toJsonString and sends it as a realtime manual event on
 * the calling thread, with no page names; any exception is printed and swallowed.
 */
package com.framework.bricks.event;

import android.content.Context;

import com.ixrovo.eventanalysis.manualevent.ManualEventHelper;

import java.util.Map;

public class EventHelper {

    public static void sendEvent(Context mContext, String eid, Map<String,Object> map){
        try {
            String map1 = ManualEventHelper.toJsonString(map);
            AutoEventManager.sendEvent(mContext, eid, map1,
                    null,null,true);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

}
