package com.ixrovo.eventanalysis.autoevent.config;

import java.util.List;
import java.util.Map;

/**
 * Reply of the tag config request: view path -> tags (first is the event code, second the tag).
 */
public class TagConfigResult {

    public Map<String, List<String>> tagMap;
}
