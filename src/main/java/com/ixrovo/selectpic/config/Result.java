package com.ixrovo.selectpic.config;

import com.ixrovo.selectpic.bean.MediaBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The media chosen so far, in the order they were chosen.
 */
public class Result {
    public static List<MediaBean> selectedMedia = new ArrayList<>();

    public static void addMedia(MediaBean media) {
        media.selected = true;
        selectedMedia.add(media);
    }

    public static void removeMedia(MediaBean media) {
        media.selected = false;
        selectedMedia.remove(media);
    }

    public static int count() {
        return selectedMedia.size();
    }

    public static boolean isEmpty() {
        return selectedMedia.isEmpty();
    }

    /** Marks each chosen item with the "original" choice made on the screen, before it is returned. */
    public static void prepare() {
        for (MediaBean media : selectedMedia) {
            media.original = ConfigManager.originalPhoto;
        }
    }

    public static void clear() {
        for (MediaBean media : selectedMedia) {
            media.selected = false;
        }
        selectedMedia.clear();
    }
}
