/*
 * Static helpers for files and paths. createFile builds missing parent directories through
 * makeDirs before creating an empty file, deleteRecursively empties a directory tree depth first,
 * and joinPath joins two path strings around one separator.
 */
package com.ixrovo.androidtools;

import android.util.Log;

import java.io.File;

@Deprecated
public class FileUtil {
    public static String TAG = "FileUtil";

    public static File createFile(String path) {
        File file = new File(path);
        try {
            // Parent directories must exist before createNewFile; any failure here is only logged,
            // and the File is still returned.
            makeDirs(file.getParent());
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {
            Log.e(TAG, "create file failed: " + path, e);
        }
        return file;
    }

    /**
     * Deletes the file, or the directory with everything in it.
     */
    public static boolean deleteRecursively(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        // Children are removed first because a directory must be empty to delete; the result
        // covers only this top-level delete.
        return file.delete();
    }

    /**
     * Joins two path parts with exactly one separator between them.
     */
    public static String joinPath(String first, String second) {
        if (first == null || first.isEmpty()) {
            return second;
        }
        if (second == null || second.isEmpty()) {
            return first;
        }
        boolean a = first.endsWith(File.separator);
        boolean b = second.startsWith(File.separator);
        if (a && b) {
            return first + second.substring(1);
        }
        // With separator "/": ("a/", "/b") gives "a/b" above, and ("a", "b") and ("a/", "b") both
        // give "a/b".
        return a || b ? first + second : first + File.separator + second;
    }

    public static void makeDirs(String path) {
        if (path == null) {
            return;
        }
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }
}
