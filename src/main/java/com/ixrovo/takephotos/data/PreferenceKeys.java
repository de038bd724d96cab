/*
 * Builds the key strings under which the camera settings are stored in SharedPreferences. Most
 * keys are fixed; the resolution and flash keys embed the camera id so that each camera keeps its
 * own value.
 */
package com.ixrovo.takephotos.data;

/**
 * Names of the camera's settings in the default SharedPreferences; the class holds no state.
 */
public class PreferenceKeys {

    public static String getExposureTimeKey() {
        return "preference_exposure_time";
    }

    public static String getResolutionKey(int cameraId, boolean isFront) {
        // E.g. camera 1 facing front gives "camera_resolution_1_front".
        return "camera_resolution_" + cameraId + (isFront ? "_front" : "_back");
    }

    public static String getQualityKey() {
        return "preference_quality";
    }

    public static String getUseCamera2Key() {
        return "preference_use_camera2";
    }

    public static String getPausePreviewKey() {
        return "preference_pause_preview";
    }

    public static String getFocusKey() {
        return "preference_focus_value";
    }

    public static String getTimerKey() {
        return "preference_timer";
    }

    public static String getFlashKey(int cameraId) {
        // E.g. camera 0 gives "flash_value_0".
        return "flash_value_" + cameraId;
    }

    public static String getShowGridKey() {
        return "preference_grid";
    }
}
