package com.ixrovo.selectpic.config;

/**
 * What the picker shows and allows. The host sets these before starting ImagePickerActivity; clear() puts the
 * defaults back when the picker closes.
 */
public class ConfigManager {
    public static String source = "";
    public static String sourceKey = "";
    /** Text of the done button; the count is appended. Empty: the default text. */
    public static String doneText = "";
    public static boolean picOnly = true;
    public static boolean videoOnly = false;
    public static boolean showImage = true;
    public static boolean showVideo = false;
    public static boolean showGif = false;
    public static boolean showCamera = false;
    public static boolean showOriginal = false;
    public static boolean originalPhoto = false;
    public static int maxSelectCount = 9;
    public static long minFileSize = 1;
    public static int minWidth = 0;
    public static int minHeight = 0;
    public static long minVideoDuration = 0;
    public static long maxVideoDuration = Long.MAX_VALUE;

    /** Pictures and videos together. */
    public static boolean isMixedMode() {
        return picOnly && videoOnly;
    }

    public static boolean isOnlyVideo() {
        return videoOnly && !picOnly;
    }

    public static void clear() {
        source = "";
        sourceKey = "";
        doneText = "";
        picOnly = true;
        videoOnly = false;
        showImage = true;
        showVideo = false;
        showGif = false;
        showCamera = false;
        showOriginal = false;
        originalPhoto = false;
        maxSelectCount = 9;
        minFileSize = 1;
        minWidth = 0;
        minHeight = 0;
        minVideoDuration = 0;
        maxVideoDuration = Long.MAX_VALUE;
    }
}
