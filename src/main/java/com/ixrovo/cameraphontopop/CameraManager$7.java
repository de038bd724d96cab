package com.ixrovo.cameraphontopop;

// Lookup table for switches over OpenType
public class CameraManager$7 {
    /**
     * Maps each OpenType ordinal to a case number counted from 1. Unmapped ordinals stay 0.
     */
    public static final int[] $SwitchMap$com$pajk$cameraphontopop$OpenType = new int[OpenType.values().length];

    static {
        // Each entry has its own guard, so a constant missing from OpenType skips only that entry.
        try {
            $SwitchMap$com$pajk$cameraphontopop$OpenType[OpenType.OPEN_CAMERA.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$pajk$cameraphontopop$OpenType[OpenType.OPEN_CAMERA_CROP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$pajk$cameraphontopop$OpenType[OpenType.OPEN_GALLERY.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$pajk$cameraphontopop$OpenType[OpenType.OPEN_GALLERY_CROP.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$pajk$cameraphontopop$OpenType[OpenType.OPENN_USER_ALBUM.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$pajk$cameraphontopop$OpenType[OpenType.OPENN_PDF_FILE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$pajk$cameraphontopop$OpenType[OpenType.OPEN_CUSTOM_CAMERA.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
    }
}
