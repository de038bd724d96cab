/*
 * Text label whose background is a rect drawable built from XML attributes. Both constructors call
 * applyBackground, which subclasses override. Because it runs inside this constructor, fields
 * declared in a subclass are still unassigned when an override executes. The two-argument
 * constructor passes getDefaultStyle(), which is also overridable, as the style.
 */
package com.ixrovo.support.ui.widget.label;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.ixrovo.support.ui.R;
import com.ixrovo.support.ui.drawable.JKDefaultRectDrawable;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 带背景的文字标签
 */
public class JKTagLabelView extends AppCompatTextView {

    public JKDefaultRectDrawable backgroundDrawable;

    public JKTagLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            applyBackground(context, attrs, this.getDefaultStyle());
        } catch (XmlPullParserException e) {
            // A parse failure at the first step skips the padding handling and leaves no custom
            // background.
            backgroundDrawable = null;
        }
    }

    public JKTagLabelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        try {
            applyBackground(context, attrs, defStyle);
        } catch (XmlPullParserException e) {
            backgroundDrawable = null;
        }
    }

    public void applyBackground(Context context, AttributeSet attrs, int defStyle) throws XmlPullParserException {
        backgroundDrawable = JKDefaultRectDrawable.createFromAttributes(context, attrs, defStyle);

        //先暂存padding,设置背景会修改padding
        int[] paddings = new int[]{
                getPaddingLeft(),
                getPaddingTop(),
                getPaddingRight(),
                getPaddingBottom()
        };

        // Restoring the padding afterwards makes padding from the layout win over any padding the
        // drawable reports.
        if (backgroundDrawable != null) {
            setBackground(backgroundDrawable);
        }

        //恢复padding
        setPadding(paddings[0], paddings[1], paddings[2], paddings[3]);

    }

    public int getDefaultStyle() {
        return R.style.Widget_JKLabel_JKBgTagLabelView;
    }
}
