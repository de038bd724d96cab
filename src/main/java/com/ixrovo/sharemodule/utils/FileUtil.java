/*
 * Resolves the module's working directory and answers simple questions about path strings.
 */
package com.ixrovo.sharemodule.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.ixrovo.sharemodule.sns.ShareConfig;

import java.io.File;

public class FileUtil {

    /**
     * Set on the first getModuleDir call and never recomputed, so the root chosen then stays for
     * the rest of the process.
     */
    public static String dirPath = null;

    // the module's own dir under the app's cache
    public static String getModuleDir() {
        if (dirPath == null) {
            Context context = ShareConfig.getInstance().getAppContext();
            // Without an application context the JVM temp directory is used, and that choice stays
            // cached in dirPath.
            File root = context != null ? context.getCacheDir() : new File(System.getProperty("java.io.tmpdir"));
            dirPath = new File(root, "share_module").getAbsolutePath() + File.separator;
            new File(dirPath).mkdirs();
        }
        return dirPath;
    }

    // a file url or a plain path
    public static boolean isLocalFile(String filePath) {
        return !TextUtils.isEmpty(filePath) && (filePath.startsWith("file://") || filePath.startsWith("/"));
    }

    public static boolean fileExists(String filePath) {
        return !TextUtils.isEmpty(filePath) && new File(filePath).isFile();
    }

    public static boolean deleteFile(String filePath) {
        return !TextUtils.isEmpty(filePath) && new File(filePath).delete();
    }

    public static String getLocalPath(String filePath) {
        if (filePath != null && filePath.startsWith("file://")) {
            return Uri.parse(filePath).getPath();
        }
        return filePath;
    }
}
