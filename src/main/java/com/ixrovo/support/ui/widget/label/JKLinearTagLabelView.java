/*
 * Tag label whose outline colour comes from its text colour. applyBackground replaces the parent's
 * version rather than extending it. It builds the rect drawable from attributes and sets its
 * stroke from the current text colour through ColorUtils.withAlpha with 0.5f. It then installs the
 * drawable while keeping the padding.
 */
package com.ixrovo.support.ui.widget.label;

import android.content.Context;
import android.util.AttributeSet;

import com.ixrovo.support.ui.R;
import com.ixrovo.support.ui.drawable.JKDefaultRectDrawable;
import com.ixrovo.support.ui.util.ColorUtils;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 背景颜色取自文字颜色的标签
 *
 * @see JKTagLabelView
 */
public class JKLinearTagLabelView extends JKTagLabelView {

    public JKLinearTagLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JKLinearTagLabelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void applyBackground(Context context, AttributeSet attrs, int defStyle) throws XmlPullParserException {
        backgroundDrawable = JKDefaultRectDrawable.createFromAttributes(context, attrs, defStyle);

        // This is read once, while the parent constructor runs and after the text view has applied
        // its XML attributes. Later setTextColor calls do not change the stroke.
        int textColor = getCurrentTextColor();
        if (backgroundDrawable != null) {
            backgroundDrawable.setStrokeColor(ColorUtils.withAlpha(textColor, 0.5f));
        }
        //先暂存padding,设置背景会修改padding
        int[] paddings = new int[]{
                getPaddingLeft(),
                getPaddingTop(),
                getPaddingRight(),
                getPaddingBottom()
        };
        if (backgroundDrawable != null) {
            setBackground(backgroundDrawable);
        }
        //恢复padding
        setPadding(paddings[0], paddings[1], paddings[2], paddings[3]);
    }

    @Override
    public int getDefaultStyle() {
        return R.style.Widget_JKLabel_JKLinearTagLabelView;
    }

}
