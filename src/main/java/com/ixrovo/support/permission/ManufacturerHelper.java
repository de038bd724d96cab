/*
 * Checks the device maker, taken from Build.MANUFACTURER, against fixed name lists. isXiaomi is
 * the only check the class exposes.
 */
package com.ixrovo.support.permission;

import android.os.Build;

import java.util.Arrays;
import java.util.HashSet;

public class ManufacturerHelper {
    public static final String manufacturer = Build.MANUFACTURER;
    public static String[] xiaomiList = new String[]{"XIAOMI","meizu"};
    public static String[] permissionSettingsList;
    public static String[] autoStartList;

    static {
        new HashSet<>(Arrays.asList(xiaomiList));
        permissionSettingsList = new String[]{"XIAOMI","meizu","OPPO"};
        new HashSet<>(Arrays.asList(permissionSettingsList));
        autoStartList = new String[]{"HUAWEI","vivo","OPPO"};
        new HashSet<>(Arrays.asList(autoStartList));
    }

    public static boolean isXiaomi() {
        // This is an exact, case-sensitive match, so a maker name spelled in another case does not
        // count.
        return Arrays.asList(xiaomiList).contains(manufacturer);
    }
}
