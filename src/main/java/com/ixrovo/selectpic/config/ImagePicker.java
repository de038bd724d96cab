package com.ixrovo.selectpic.config;

/**
 * The picker session; released when the picker closes so the next one starts new.
 */
public class ImagePicker {
    public static ImagePicker instance;

    public static synchronized ImagePicker getInstance() {
        if (instance == null) {
            instance = new ImagePicker();
        }
        return instance;
    }

    public synchronized void release() {
        if (instance == this) {
            instance = null;
        }
    }
}
