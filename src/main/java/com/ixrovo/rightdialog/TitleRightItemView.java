/*
 * Extends LinearLayout so it can be used in XML layouts. Layout inflation calls the (Context,
 * AttributeSet) constructor, and the view lays out its children the same way a LinearLayout does.
 */
package com.ixrovo.rightdialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class TitleRightItemView extends LinearLayout {

    public TitleRightItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Lets a style attribute supply default values, as in LinearLayout's own three-argument
     * constructor.
     */
    public TitleRightItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Measures as a LinearLayout; this class adds no other behaviour to LinearLayout.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
