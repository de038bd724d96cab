/*
 * A ScrollView whose height can be capped by a maxHeight attribute. The attribute is read once, in
 * either constructor, and then applied on every measure pass.
 */
package com.ixrovo.login;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MaxHeightScrollView extends ScrollView {

    public int maxHeight;

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }
    public final void initAttributes(Context context, AttributeSet attrs) {
        // The attribute comes from the MaxHeightRecyclerView styleable and defaults to 0 when
        // unset; recycle returns the TypedArray after the read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView);
        maxHeight = typedArray.getDimensionPixelSize(R.styleable.MaxHeightRecyclerView_maxHeight, 0);
        typedArray.recycle();
    }
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Any positive value caps height AT_MOST maxHeight; the caller's spec is used when
        // maxHeight is 0 (the default) or negative.
        if (maxHeight > 0) {
            // AT_MOST lets shorter content stay small: with maxHeight 300 px, content of 200
            // measures 200, while content of 800 measures 300 and scrolls. When capped, the
            // parent's height spec is ignored and the width spec passes through unchanged.
            super.onMeasure(widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST));
        }else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
