/*
 * Clips a view's drawing to a rounded rectangle and outlines it, using two offscreen layers over
 * the shared bounds. beginClip saves a mask layer holding a white rounded rectangle, then a second
 * layer that is composited with SRC_IN. The caller draws its content between the two calls.
 * drawStroke restores the content layer onto the mask, draws the outline, and restores the mask
 * layer. setSize must set bounds before drawing.
 */
package com.ixrovo.support.ui.widget.group;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class JKRoundRectStrokeHelper {

    public final RectF bounds = new RectF();
    public float cornerRadius = 0;
    public final Paint clipPaint = new Paint();
    public final Paint maskPaint = new Paint();

    public final Paint strokePaint = new Paint();
    public float strokeWidth = 0;
    public int strokeColor = Color.BLUE;

    public JKRoundRectStrokeHelper() {
        clipPaint.setAntiAlias(true);
        clipPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        clipPaint.setStyle(Paint.Style.FILL);
        maskPaint.setAntiAlias(true);
        maskPaint.setColor(Color.WHITE);

        strokePaint.setAntiAlias(true);
        strokePaint.setColor(Color.BLUE);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setStyle(Paint.Style.STROKE);
    }


    public void beginClip(Canvas canvas) {
        canvas.saveLayer(bounds, maskPaint, Canvas.ALL_SAVE_FLAG);
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, maskPaint);
        // Content drawn into this layer is merged with SRC_IN when restored, so only pixels over
        // the mask's rounded rectangle survive.
        canvas.saveLayer(bounds, clipPaint, Canvas.ALL_SAVE_FLAG);
    }

    public void drawStroke(Canvas canvas) {
        canvas.restore();
        RectF boundsStroke = new RectF();
        // An inset of half the width keeps the stroke inside bounds. For example, width 4 on
        // 0,0,100,50 gives 2,2,98,48, and radius 10 becomes 8 so the curve follows the clip.
        boundsStroke.set(bounds.left + strokeWidth / 2f, bounds.top + strokeWidth / 2f, bounds.right - strokeWidth / 2f, bounds.bottom - strokeWidth / 2f);
        canvas.drawRoundRect(boundsStroke, cornerRadius - strokeWidth / 2f, cornerRadius - strokeWidth / 2f, strokePaint);
        // Pops the outer mask layer opened by beginClip.
        canvas.restore();
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    public void setSize(int width, int height) {
        bounds.set(0, 0, width, height);
    }

    /**
     * set corner radius
     *
     * @param radius radius
     */
    public void setCornerRadius(float radius) {
        if (radius > 0L) {
            // COMPLEX_UNIT_PX returns the value unchanged, so 12 stays 12 pixels. Zero or negative
            // input becomes 0, which turns off clipping in the layouts.
            this.cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, radius, new DisplayMetrics());
        } else {
            this.cornerRadius = 0;
        }
    }

    /**
     * set stroke color
     *
     * @param color color
     */
    public void setStrokeColor(int color) {
        this.strokeColor = color;
        strokePaint.setColor(color);
    }

    /**
     * set stroke width
     *
     * @param width width
     */
    public void setStrokeWidth(float width) {
        if (width > 0L) {
            this.strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, width, new DisplayMetrics());
        } else {
            this.strokeWidth = 0;
        }
        // A stroke width of 0 makes this paint draw a one-pixel hairline rather than nothing.
        strokePaint.setStrokeWidth(this.strokeWidth);
    }
}
