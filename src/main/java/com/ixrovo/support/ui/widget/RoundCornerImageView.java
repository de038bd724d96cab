/*
 * Clips an image view's drawing to a rectangle with separate corner radii. The radii come from
 * layout attributes at construction or later from the setters. setRadii stores them as the eight
 * x,y values Path.addRoundRect takes. onDraw rebuilds the clip path at the current size, then the
 * image is drawn inside it. Each single-corner setter rounds one corner and squares the other
 * three.
 */
package com.ixrovo.support.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.ixrovo.support.ui.R;

public class RoundCornerImageView extends androidx.appcompat.widget.AppCompatImageView {

    /**
     * Holds an x and a y radius for each corner, in the order top-left, top-right, bottom-right,
     * bottom-left; all zeros draw square corners.
     */
    public float[] radii = new float[]{0, 0, 0, 0, 0, 0, 0, 0};
    /**
     * The path and rect are reused on each draw rather than allocated every frame.
     */
    public Path clipPath = new Path();
    public RectF bounds = new RectF(0, 0, 0, 0);

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }


    public final void initAttributes(Context context, AttributeSet attrs) {
        // Missing attributes read as 0 pixels; getDimensionPixelSize converts dp and other units
        // to pixels.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundCornerImageView);
        setRadii(
                typedArray.getDimensionPixelSize(R.styleable.RoundCornerImageView_topLeftRadius, 0),
                typedArray.getDimensionPixelSize(R.styleable.RoundCornerImageView_topRightRadius, 0),
                typedArray.getDimensionPixelSize(R.styleable.RoundCornerImageView_bottomLeftRadius, 0),
                typedArray.getDimensionPixelSize(R.styleable.RoundCornerImageView_bottomRightRadius, 0));
        // The TypedArray must be recycled once it has been read.
        typedArray.recycle();
    }

    /**
     * Parameters arrive as top-left, top-right, bottom-left, bottom-right but are stored with
     * bottom-right before bottom-left, matching addRoundRect's clockwise order.
     */
    public void setRadii(float topLeftRadius, float topRightRadius, float bottomLeftRadius, float bottomRightRadius) {
        radii = new float[]{topLeftRadius, topLeftRadius,
                topRightRadius, topRightRadius,
                bottomRightRadius, bottomRightRadius,
                bottomLeftRadius, bottomLeftRadius};
    }

    @Override
    public void onDraw(Canvas canvas) {
        bounds.left = 0;
        bounds.top = 0;
        bounds.right = getWidth();
        bounds.bottom = getHeight();
        // Rebuilt on every draw so the clip follows the current width and height.
        clipPath.reset();
        clipPath.addRoundRect(bounds, radii, Path.Direction.CW);
        // Clipping before super.onDraw keeps the drawable inside the rounded shape; the clip
        // applies only to this draw.
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }


    public void setBottomLeftRadius(float radius) {
        // Replaces all four radii, so earlier corner settings are lost; rounding two corners at
        // once needs setRadii.
        setRadii(0, 0, radius, 0);
    }

    public void setBottomRightRadius(float radius) {
        setRadii(0, 0, 0, radius);
    }

    public void setTopLeftRadius(float radius) {
        setRadii(radius, 0, 0, 0);
    }

    public void setTopRightRadius(float radius) {
        setRadii(0, radius, 0, 0);
    }

}
