package com.ixrovo.support.permission;

import android.content.Context;

import java.util.Map;

/**
 * Receives the permission events PermissionHelper reports (request permitted/denied, suggest dialog shown).
 */
public interface IEventHelp {
    void onEvent(Context context, String eventName, Map<String, Object> params);
}
