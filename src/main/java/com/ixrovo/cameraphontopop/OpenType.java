package com.ixrovo.cameraphontopop;

/**
 * CameraManager.OpenTypeSwitchMap looks constants up by ordinal, so reordering them does not break its map.
 */
public enum OpenType {

    OPEN_CAMERA,
    /**
     * The app's own camera (takephotos CameraActivity).
     */
    OPEN_CUSTOM_CAMERA,
    OPEN_CAMERA_CROP,
    OPEN_GALLERY,
    OPEN_GALLERY_CROP,
    OPENN_USER_ALBUM,
    OPENN_PDF_FILE,
}
