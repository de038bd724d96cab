/*
 * Static directory paths nested under a folder on external storage, each ending in a slash and
 * built once at class load.
 */
package com.valrato.utils;

import android.os.Environment;

public class DirConstants {
    public static String rootDir = Environment.getExternalStorageDirectory() + "/pajkshop/";

    /**
     * Each path derives from the one above it; for example, cacheDir is rootDir plus
     * "papd/cache/". Reassigning rootDir later does not update the derived paths.
     */
    public static String papdDir = rootDir + "papd/";
    public static String cacheDir = papdDir + "cache/";
    public static String logDir = papdDir + "logs/";

    public static String picDir = papdDir + "pic/";
    public static String thumbDir = picDir + "thumb/";

    public static String shareImagesDir = picDir + "share_images/";
}
