/*
 * ImageView that clips its drawing to a rounded rectangle whose four corners can have different
 * radii. The constructor reads the radii from XML attributes. onDraw builds a path of straight
 * edges joined by quadratic corner curves inside the padding, clips the canvas to that path and
 * then lets ImageView draw. If the view is smaller than twice the largest radius, nothing is
 * drawn.
 */
package com.ixrovo.sharemodule.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.ixrovo.sharemodule.R;

/**
 * 圆角ImageView，自定义圆角半径
 */
public class RoundImageView extends ImageView {
    /** 圆角半径 */
    public float topLeftRadius;
    public float topRightRadius;
    public float bottomLeftRadius;
    public float bottomRightRadius;

    public RoundImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
        // Before API 18, hardware-accelerated canvases do not support clipPath, so the view draws
        // in software on those versions.
        if (Build.VERSION.SDK_INT < 18) {
            this.setLayerType(View.LAYER_TYPE_SOFTWARE, null); // 关闭硬件加速
        }
    }

    /**
     * A base radius attribute defaults to 0, and each corner attribute falls back to it: radius2
     * sets top left, radius3 top right, radius4 bottom right and radius5 bottom left.
     */
    public final void initAttributes(Context context, @Nullable AttributeSet attrs) {
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
        float radius = a.getDimension(R.styleable.RoundImageView_radius, 0f);
        topLeftRadius = a.getDimension(R.styleable.RoundImageView_radius2, radius);
        topRightRadius = a.getDimension(R.styleable.RoundImageView_radius3, radius);
        bottomRightRadius = a.getDimension(R.styleable.RoundImageView_radius4, radius);
        bottomLeftRadius = a.getDimension(R.styleable.RoundImageView_radius5, radius);
        a.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();

        if (!isValidSize(w, h)) {
            // size not valid
            return;
        }

        Path path = new Path();
        // This is for keeping inset the same when using padding
        path.moveTo(getPaddingLeft(), topLeftRadius + getPaddingTop());
        // Each corner curves through the padded corner point, which serves as the control point;
        // with no padding and a radius of 10, the top-left curve runs from (0,10) to (10,0).
        path.quadTo(getPaddingLeft(), getPaddingTop(), topLeftRadius + getPaddingLeft(), getPaddingTop());
        path.lineTo(w - getPaddingRight() - topRightRadius, getPaddingTop());
        path.quadTo(w - getPaddingRight(), getPaddingTop(), w - getPaddingRight(), topRightRadius + getPaddingTop());
        path.lineTo(w - getPaddingRight(), h - getPaddingBottom() - bottomRightRadius);
        path.quadTo(w - getPaddingRight(), h - getPaddingBottom(), w - getPaddingRight() - bottomRightRadius, h - getPaddingBottom());
        path.lineTo(bottomLeftRadius + getPaddingLeft(), h - getPaddingBottom());
        path.quadTo(getPaddingLeft(), h - getPaddingBottom(), getPaddingLeft(), h - getPaddingBottom() - bottomLeftRadius);
        path.lineTo(getPaddingLeft(), topLeftRadius + getPaddingTop());
        canvas.clipPath(path);

        super.onDraw(canvas);
    }

    public final boolean isValidSize(int width, int height) {
        float maxRadius = Math.max(topLeftRadius, bottomLeftRadius);
        maxRadius = Math.max(maxRadius, topRightRadius);
        maxRadius = Math.max(maxRadius, bottomRightRadius);
        // For example, a largest radius of 12 needs at least 24 by 24 pixels; below that, onDraw
        // returns without drawing the image.
        return width >= 2 * maxRadius && height >= 2 * maxRadius;
    }
}
