/*
 * Builds a closed rounded-rectangle Path whose four corners each get their own radius, traced
 * clockwise.
 */
package com.ixrovo.support.ui.util;

import android.graphics.Canvas;
import android.graphics.Path;

public class DrawableHelper {

    static {
        // Creates and discards one Canvas when the class is first loaded.
        new Canvas();
    }

    public static Path createRoundRectPath(float topLeftRadius, float topRightRadius, float bottomLeftRadius, float bottomRightRadius, float left, float top, float right, float bottom) {
        Path path = new Path();
        // Path takes eight values, an x and a y radius per corner, in the order top-left,
        // top-right, bottom-right, bottom-left. Each radius is given twice, so every corner is
        // circular.
        path.addRoundRect(new android.graphics.RectF(left, top, right, bottom), new float[]{
                topLeftRadius, topLeftRadius, topRightRadius, topRightRadius,
                bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius}, Path.Direction.CW);
        return path;
    }

}
