package com.ixrovo.support.ui.widget.ruler;

import org.jetbrains.annotations.NotNull;

public class RulerStringUtil {

    @NotNull
    public static final RulerStringUtil instance = new RulerStringUtil();

    public float scale = 1f;

    public float offset = 0f;

    public final native float a(float value, float scale);

    @NotNull
    public static final String formatValue(float value, float scale) {
        // Scale 1 or more truncates toward zero, so value 2.7 with scale 2 gives "5". Scale 0,
        // negative or NaN gives "".
        if (scale >= 1) {
            return String.valueOf((int) (value * scale));
        }
        if (scale > 0) {
            return String.valueOf(instance.a(value, scale));
        }
        return "";
    }
}
