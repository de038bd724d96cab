/*
 * Holder for the view-path-to-tags map; tagMap stays null until a config is loaded or saved.
 */
package com.ixrovo.eventanalysis.autoevent.config;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class TagConfigInfo {

    public ConcurrentHashMap<String, List<String>> tagMap;

    public TagConfigInfo() {
        tagMap = null;
    }

}
