package com.ixrovo.takephotos.data;

/**
 * Names of the camera's settings in the default SharedPreferences; the class holds no state.
 */
public class PreferenceKeys {

    public static String a() {
        return "preference_exposure_time";
    }

    public static String c(int cameraId, boolean isFront) {
        return "camera_resolution_" + cameraId + (isFront ? "_front" : "_back");
    }

    public static String d() {
        return "preference_quality";
    }

    public static String h() {
        return "preference_use_camera2";
    }

    public static String i() {
        return "preference_pause_preview";
    }

    public static String e() {
        return "preference_focus_value";
    }

    public static String f() {
        return "preference_timer";
    }

    public static String b(int cameraId) {
        return "flash_value_" + cameraId;
    }

    public static String g() {
        return "preference_grid";
    }
}
