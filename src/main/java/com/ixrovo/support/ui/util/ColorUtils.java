package com.ixrovo.support.ui.util;

public final class ColorUtils {

    /**
     * Public, but it always throws, so no instance can ever be created.
     */
    public ColorUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static native int a(int color, float percent);

    public static native int b(int color, float percent, boolean includeAlpha);

}
