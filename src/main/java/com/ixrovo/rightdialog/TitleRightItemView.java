package com.ixrovo.rightdialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class TitleRightItemView extends LinearLayout {

    /**
     * The (Context, AttributeSet) constructor is the one used when the view is inflated from XML.
     */
    public TitleRightItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TitleRightItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Measuring is done natively; this class adds no other behaviour to LinearLayout.
     */
    @Override
    public native void onMeasure(int widthMeasureSpec, int heightMeasureSpec);
}
