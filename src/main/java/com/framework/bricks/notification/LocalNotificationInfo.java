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

    public native String f();

    public native String g();

    public native String j();

    public native String l();

    public native int i();

    public native boolean s();

    public native String m();

    public native String n();

    public native String q();

    public native long o();

    public native boolean t();

    public native boolean v();

    public native boolean w();

    public native boolean y();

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

        public native LocalNotificationInfo a();



        public native Build b(String title);


        public native Build c(String content);


        public native Build d(String ticker);

        public native Build e(String sound);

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
