package com.framework.bricks.platformutil;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import java.io.File;

/**
 * Device checks: su binary (root), emulator build, installed packages.
 */
public class RootUtils {
    public static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su",
            "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su", "/data/local/xbin/su", "/data/local/bin/su"};

    /**
     * Rooted: an su binary exists, or the build is signed with test keys.
     */
    public static boolean isRooted(Context ctx) {
        String tags = Build.TAGS;
        return !TextUtils.isEmpty(findSuPath()) || (tags != null && tags.contains("test-keys"));
    }

    /**
     * Running on an emulator.
     */
    public static boolean isEmulator(Context ctx) {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu");
    }

    public static boolean isPackageInstalled(Context ctx, String packageName) {
        try {
            ctx.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The path of the su binary found, "" when none.
     */
    public static String findSuPath() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return path;
            }
        }
        return "";
    }
}
