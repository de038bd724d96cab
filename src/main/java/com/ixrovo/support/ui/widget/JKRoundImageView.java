/*
 * Clips the image to a rounded rectangle with its own radius at each corner before ImageView draws
 * it. Radii come from attributes, and any corner given as 0 takes the general radius. The clip
 * path is rebuilt on every draw and applied only when the radii fit the view. setRadius repaints
 * at once; the per-corner setters take effect on the next draw.
 */
package com.ixrovo.support.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.ixrovo.support.ui.R;

import org.jetbrains.annotations.NotNull;

public class JKRoundImageView extends AppCompatImageView {
    /**
     * Fallback for each corner attribute left at 0, and the value setRadius copies to all four
     * corners.
     */
    public int radius;
    public int topLeftRadius;
    public int topRightRadius;
    public int bottomRightRadius;
    public int bottomLeftRadius;

    public JKRoundImageView(Context context) {
        this(context, null);
    }

    public JKRoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JKRoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public final void init(AttributeSet attrs) {
        // Canvas.clipPath is not supported with hardware acceleration before API 18, so those
        // releases draw in a software layer.
        if (Build.VERSION.SDK_INT < 18) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.JKRoundImageViewAttr);
        radius = array.getDimensionPixelOffset(R.styleable.JKRoundImageViewAttr_radius, 0);
        topLeftRadius = array.getDimensionPixelOffset(R.styleable.JKRoundImageViewAttr_topLeftRadius, 0);
        topRightRadius = array.getDimensionPixelOffset(R.styleable.JKRoundImageViewAttr_topRightRadius, 0);
        bottomRightRadius = array.getDimensionPixelOffset(R.styleable.JKRoundImageViewAttr_bottomRightRadius, 0);
        bottomLeftRadius = array.getDimensionPixelOffset(R.styleable.JKRoundImageViewAttr_bottomLeftRadius, 0);
        // A corner set to 0 falls back to radius, so a square corner is not possible through
        // attributes while radius is non-zero.
        topLeftRadius = topLeftRadius == 0 ? radius : topLeftRadius;
        topRightRadius = topRightRadius == 0 ? radius : topRightRadius;
        bottomRightRadius = bottomRightRadius == 0 ? radius : bottomRightRadius;
        bottomLeftRadius = bottomLeftRadius == 0 ? radius : bottomLeftRadius;
        array.recycle();
    }

    @Override
    public void onDraw(@NotNull Canvas canvas) {

        // shortSide sums the larger left and the larger right radii and is checked against the
        // width; holSide sums the larger top and bottom radii against the height. With all radii
        // 20 on a 40x40 view, the width passes (40 >= 40) but the height fails (40 > 40 is false),
        // so nothing is clipped.
        int shortSide = Math.max(topLeftRadius, bottomLeftRadius) + Math.max(topRightRadius, bottomRightRadius);
        int holSide = Math.max(topLeftRadius, topRightRadius) + Math.max(bottomLeftRadius, bottomRightRadius);
        if (getWidth() >= shortSide && getHeight() > holSide) {
            // Each corner is a quadratic curve using the corner point as control, not an exact
            // circular arc.
            Path path = new Path();
            // 顶边
            path.moveTo(topLeftRadius, 0);
            path.lineTo(getWidth() - topRightRadius, 0);
            // 右上角
            path.quadTo(getWidth(), 0, getWidth(), topRightRadius);
            // 右边
            path.lineTo(getWidth(), getHeight() - bottomRightRadius);
            // 右下角
            path.quadTo(getWidth(), getHeight(), getWidth() - bottomRightRadius, getHeight());
            // 底边
            path.lineTo(bottomLeftRadius, getHeight());
            // 左下角
            path.quadTo(0, getHeight(), 0, getHeight() - bottomLeftRadius);
            // 左边
            path.lineTo(0, topLeftRadius);
            // 左上角
            path.quadTo(0, 0, topLeftRadius, 0);
            // The clip is set before super.onDraw, so ImageView's drawing stays inside the path.
            canvas.clipPath(path);
        }
            super.onDraw(canvas);

    }


    /** Sets all four corners, as the radius attribute alone does. */
    public void setRadius(int radius) {
        this.radius = radius;
        topLeftRadius = topRightRadius = bottomRightRadius = bottomLeftRadius = radius;
        invalidate();
    }

    /**
     * The per-corner setters do not invalidate; a change shows on the next draw.
     */
    public void setLeftTopRadius(int leftTopRadius) {
        this.topLeftRadius = leftTopRadius;
    }

    public void setRightTopRadius(int rightTopRadius) {
        this.topRightRadius = rightTopRadius;
    }

    public void setRightBottomRadius(int rightBottomRadius) {
        this.bottomRightRadius = rightBottomRadius;
    }

    public void setLeftBottomRadius(int leftBottomRadius) {
        this.bottomLeftRadius = leftBottomRadius;
    }
}
