/*
 * Static helpers that rewrite the alpha of a packed ARGB color or scale its channels by a factor.
 */
package com.ixrovo.support.ui.util;

public final class ColorUtils {

    /**
     * Throws when constructed, so the class is used only through its static methods.
     */
    public ColorUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static int withAlpha(int color, float percent) {
        // percent is clamped to 0..1 before it becomes an alpha byte, so 0.5 gives round(127.5) =
        // 128 and 1.5 gives 255. The RGB bits are kept.
        int alpha = Math.round(255 * Math.max(0f, Math.min(1f, percent)));
        return (color & 0x00FFFFFF) | (alpha << 24);
    }

    /**
     * Each RGB channel is multiplied and capped at 255, so red 200 at 1.5 gives 300 and is capped
     * to 255. Alpha is scaled the same way only when includeAlpha is true.
     */
    public static int scaleColor(int color, float percent, boolean includeAlpha) {
        int a = (color >>> 24) & 0xFF;
        int r = Math.min(255, Math.round(((color >> 16) & 0xFF) * percent));
        int g = Math.min(255, Math.round(((color >> 8) & 0xFF) * percent));
        int b = Math.min(255, Math.round((color & 0xFF) * percent));
        if (includeAlpha) {
            a = Math.min(255, Math.round(a * percent));
        }
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

}
