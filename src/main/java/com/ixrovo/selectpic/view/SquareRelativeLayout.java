/*
 * A RelativeLayout whose height is measured under its width spec, so its children are laid out in
 * a square; an exact 200px width gives 200×200. The two-argument constructor delegates with
 * defStyleAttr 0.
 */
package com.ixrovo.selectpic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

public class SquareRelativeLayout extends RelativeLayout {
    public SquareRelativeLayout(Context context, @Nullable AttributeSet attrs) {
        this(context,attrs,0);
    }

    public SquareRelativeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measured under the width's spec for both sides: a square.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
