package com.ixrovo.bricks2.infonotify.badge.model;

import java.util.List;

/**
 * assets/badge_config.json: which operator class serves which phone maker or launcher.
 */
public class BadgeConfigList {
    public List<BadgeConfig> configs;

    public static class BadgeConfig {
        /** Build.MANUFACTURER, upper case. */
        public List<String> manufacturers;
        /** Launcher package names. */
        public List<String> launchers;
        /** The BadgeOperation class. */
        public String operator;
    }
}
