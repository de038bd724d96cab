/*
 * Shows the grid drawable stretched over its whole area as a guide overlay; CameraView adds and
 * removes it by its tag.
 */
package com.ixrovo.takephotos.view;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.ImageView;

import com.ixrovo.baselib.R;

/**
 * 绘制九宫格辅助线
 */
public class CameraLineView extends ImageView {

    public CameraLineView(Context context) {
        super(context);
        setImageResource(R.drawable.camera_nine_line);
        // FIT_XY stretches the image to the exact view bounds without keeping its aspect ratio.
        setScaleType(ScaleType.FIT_XY);
    }


    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /** Fills the camera view it is laid over. */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the spec sizes whatever the mode, so the drawable's own size never affects the
        // view's size.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }


}
