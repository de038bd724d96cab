package com.ixrovo.support.ui.widget.upload;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class MFlowLayout extends ViewGroup {

    /**
     * Both spacings start at 0.0 until a setter runs; the constructors do not set them.
     */
    public float verticalSpacing;
    public float horizontalSpacing;

    public MFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public native void onLayout(boolean changed, int left, int top, int right, int bottom);

    @Override
    public native void onMeasure(int widthMeasureSpec, int heightMeasureSpec);

    public native void setHorizontalSpacing(float horizontalSpacing);

    public native void setVerticalSpacing(float verticalSpacing);
}
