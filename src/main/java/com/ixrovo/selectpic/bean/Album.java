package com.ixrovo.selectpic.bean;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The folders of the album in the order they were added, found by name.
 */
public class Album {
    public ArrayList<MediaFolder> folders = new ArrayList<>();
    public LinkedHashMap<String, MediaFolder> folderByName = new LinkedHashMap<>();

    /** Adds the folder unless one of that name is there. */
    public void addFolder(long coverId, String name, String dirPath, String coverPath) {
        if (!folderByName.containsKey(name)) {
            MediaFolder folder = new MediaFolder(coverId, name, dirPath, coverPath);
            folderByName.put(name, folder);
            folders.add(folder);
        }
    }

    public MediaFolder getFolderByName(String name) {
        return folderByName.get(name);
    }

    public MediaFolder getFolderAt(int index) {
        return folders.get(index);
    }

    public boolean isEmpty() {
        return folders.isEmpty();
    }

    public void clear() {
        folders.clear();
        folderByName.clear();
    }
}
