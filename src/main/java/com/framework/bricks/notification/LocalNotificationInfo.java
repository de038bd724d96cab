/*
 * Serializable description of a local notification, which can only be created through the nested
 * Build class because the constructor is private. The constructor sets defaults: priority 1, empty
 * ticker, channel, sound and url, the current time, and vibrate, lights, autoCancel and showWhen
 * all on. Build can then set the title, content, ticker and sound. LocalNotificationManager reads
 * these fields through the getters. It treats an empty channel as its default channel and an empty
 * sound as the system default sound. The whole object travels inside the click intent.
 */
package com.framework.bricks.notification;

import java.io.Serializable;
import java.util.HashMap;

public class LocalNotificationInfo implements Serializable {
    public String id;
    public String title;
    public String content;
    public String ticker;

    public int priority;
    public boolean sticky;
    public String channel;
    public String sound;
    public String url;
    public long timestamp;
    public boolean vibrate;
    public boolean lights;
    public boolean autoCancel;
    public boolean showWhen;


    /**
     * Neither map is set in this class, so both start null; values put in them must be
     * Serializable for the info to go into an Intent.
     */
    public HashMap<String, Object> extras;
    public HashMap<String, Object> params;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTicker() {
        return ticker;
    }

    public int getPriority() {
        return priority;
    }

    public boolean isSticky() {
        return sticky;
    }

    public String getChannel() {
        return channel;
    }

    public String getSound() {
        return sound;
    }

    public String getUrl() {
        return url;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isVibrate() {
        return vibrate;
    }

    public boolean isLights() {
        return lights;
    }

    public boolean isAutoCancel() {
        return autoCancel;
    }

    public boolean isShowWhen() {
        return showWhen;
    }

    public HashMap<String, Object> getExtras() {
        return extras;
    }

    public HashMap<String, Object> getParams() {
        return params;
    }

    public static class Build {
        public LocalNotificationInfo info;

        public Build(String id) {
            info = new LocalNotificationInfo(id);
        }

        /**
         * Returns the object the builder holds, not a copy, so setters called after build still
         * change it.
         */
        public LocalNotificationInfo build() {
            return info;
        }



        public Build setTitle(String title) {
            info.title = title;
            return this;
        }


        public Build setContent(String content) {
            info.content = content;
            return this;
        }


        public Build setTicker(String ticker) {
            info.ticker = ticker;
            return this;
        }

        public Build setSound(String sound) {
            info.sound = sound;
            return this;
        }

    }

    private LocalNotificationInfo(String id) {
        this.id = id;

        // Priority 1 is passed to NotificationCompat.setPriority, where it equals PRIORITY_HIGH.
        this.priority = 1;
        this.ticker = "";
        this.channel = "";
        // Empty sound makes buildNotification use DEFAULT_SOUND; empty url makes a click open the
        // app rather than route a link.
        this.sound = "";
        this.url = "";
        // The time is taken at construction and shown as the notification's "when" time.
        this.timestamp = System.currentTimeMillis();
        this.vibrate = true;
        this.lights = true;
        this.autoCancel = true;
        this.showWhen = true;
    }
}
