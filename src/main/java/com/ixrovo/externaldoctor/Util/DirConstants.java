/*
 * Builds path strings under a folder on external storage. Only externalRootDir, appDir and picDir
 * are exposed as fields; the other paths in the static block are local variables.
 */
package com.ixrovo.externaldoctor.Util;

import android.os.Environment;

public class DirConstants {
    // external storage root dir
    public static String externalRootDir = Environment.getExternalStorageDirectory() + "/pajkshop/";

    //app-related dir
    public static final String appDir = DirConstants.externalRootDir + "papd/";

    //app-picture related dir
    public static final String picDir;

    static {
        // Each path is its parent string plus a suffix: directory paths end with "/" and file
        // paths do not, as in appDir + "tmp.data".
        String appFileDir = appDir + "app/";
        String appDbDir = appDir + "db/";
        String appCacheDir = appDir + "cache/";
        String appTmpFile = appDir + "tmp.data";
        String appHeadFile = appDir + "head.jpg";
        String appViewCacheFile = appDir + "view_cache.jpg";
        String appLogDir = appDir + "logs/";
        String appCrashDir = appDir + "crash/";
        // picDir is a final field with no initializer, so it has to be assigned here; the picture
        // subfolders below build on it.
        picDir = appDir + "pic/";
        String picThumbDir = picDir + "thumb/";
        String picOriginDir = picDir + "origin/";
        String picCameraDir = picDir + "camera/";
        String picShareImages = picDir + "share_images/";
        String hmPfxDir = externalRootDir + "hm/pfx/";
        String imgsDir = externalRootDir + "imgs/";
    }
}
