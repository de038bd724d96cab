package com.ixrovo.support.permission.floatwindow.rom;

import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * All three methods are static, and none takes a Context.
 */
public class RomUtils {
    /** Flyme (Meizu) shows its name in the build display id or its own property. */
    public static boolean isMeizuRom() {
        String display = getSystemProperty("ro.build.display.id");
        return (!TextUtils.isEmpty(display) && display.toLowerCase().contains("flyme"))
                || "meizu".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** Reads a system property through getprop; null when it can't be read. */
    public static String getSystemProperty(String propName) {
        BufferedReader input = null;
        Process p = null;
        try {
            p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            return input.readLine();
        } catch (IOException e) {
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    // ignore
                }
            }
            if (p != null) {
                p.destroy();
            }
        }
    }

    /** EMUI version from ro.build.version.emui ("EmotionUI_4.1" gives 4.1); 4.0 when unknown. */
    public static double getEmuiVersion() {
        try {
            String emuiVersion = getSystemProperty("ro.build.version.emui");
            String version = emuiVersion.substring(emuiVersion.indexOf("_") + 1);
            return Double.parseDouble(version);
        } catch (Exception e) {
            return 4.0;
        }
    }
}
