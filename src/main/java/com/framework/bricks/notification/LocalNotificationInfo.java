package com.framework.bricks.notification;

import java.io.Serializable;
import java.util.HashMap;

/**
 * For serialization to succeed, every value stored in extras and params must itself be
 * serializable.
 */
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
     * Both maps start null, and the getters return the live maps rather than copies.
     */
    public HashMap<String, Object> extras;
    public HashMap<String, Object> params;

    public String f() {
        return id;
    }

    public String g() {
        return title;
    }

    public String j() {
        return content;
    }

    public String l() {
        return ticker;
    }

    public int i() {
        return priority;
    }

    public boolean s() {
        return sticky;
    }

    public String m() {
        return channel;
    }

    public String n() {
        return sound;
    }

    public String q() {
        return url;
    }

    public long o() {
        return timestamp;
    }

    public boolean t() {
        return vibrate;
    }

    public boolean v() {
        return lights;
    }

    public boolean w() {
        return autoCancel;
    }

    public boolean y() {
        return showWhen;
    }

    public HashMap<String, Object> getExtras() {
        return extras;
    }

    public HashMap<String, Object> getParams() {
        return params;
    }

    /**
     * The constructor is private, so this builder is the only outside way to create an instance.
     */
    public static class Build {
        public LocalNotificationInfo info;

        public Build(String id) {
            info = new LocalNotificationInfo(id);
        }

        public LocalNotificationInfo a() {
            return info;
        }



        public Build b(String title) {
            info.title = title;
            return this;
        }


        public Build c(String content) {
            info.content = content;
            return this;
        }


        public Build d(String ticker) {
            info.ticker = ticker;
            return this;
        }

        public Build e(String sound) {
            info.sound = sound;
            return this;
        }

    }

    /**
     * Defaults are priority 1, empty ticker, channel, sound and url, and vibrate, lights,
     * autoCancel and showWhen on. Title and content stay null and sticky stays false.
     */
    private LocalNotificationInfo(String id) {
        this.id = id;

        this.priority = 1;
        this.ticker = "";
        this.channel = "";
        this.sound = "";
        this.url = "";
        // The timestamp is fixed when the object is built, not when it is shown.
        this.timestamp = System.currentTimeMillis();
        this.vibrate = true;
        this.lights = true;
        this.autoCancel = true;
        this.showWhen = true;
    }
}
