/*
 * Holds one album folder's name, directory, cover path and cover id, and collects its media in the
 * order addMedia is called.
 */
package com.ixrovo.selectpic.bean;

import java.util.ArrayList;

/**
 * A folder of the album: its name, directory, cover and media.
 */
public class MediaFolder {
    public String name;
    public String dirPath;
    public String coverPath;
    public long coverId;
    public ArrayList<MediaBean> medias = new ArrayList<>();

    public MediaFolder(long coverId, String name, String dirPath, String coverPath) {
        this.coverId = coverId;
        this.name = name;
        this.dirPath = dirPath;
        this.coverPath = coverPath;
    }

    public void addMedia(MediaBean media) {
        // Appended with no duplicate check.
        medias.add(media);
    }
}
