/*
 * Receives the keyed events and plain messages that PajkLogger passes on.
 */
package com.ixrovo.support.logger.listener;

import com.alibaba.fastjson.JSONArray;

public interface LogExFeature {

    public void onFeatureEvent(String key, JSONArray args);

    public void onFeatureMessage(String message);
}
