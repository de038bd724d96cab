package com.ixrovo.support.ui.util;

import android.graphics.Canvas;
import android.graphics.Path;

public class DrawableHelper {

    static {
        // Runs once on first class load; the Canvas is not kept.
        new Canvas();
    }

    public static native Path a(float topLeftRadius, float topRightRadius, float bottomLeftRadius, float bottomRightRadius, float left, float top, float right, float bottom);

}
