/*
 * Gives a LinearLayout a background drawable built by JKDefaultRectDrawable from its XML
 * attributes and style, keeping the padding set at inflation. Both constructors call
 * applyDefaultDrawable after the superclass constructor. The two-argument form themes the context
 * with Widget_JKStyle and uses that style as the default. If no drawable is made, or parsing
 * throws, defaultDrawable stays null and the background is untouched.
 */
package com.ixrovo.support.ui.widget.group;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixrovo.support.ui.R;
import com.ixrovo.support.ui.drawable.JKDefaultRectDrawable;

import org.xmlpull.v1.XmlPullParserException;

public class JKLinearLayout extends LinearLayout {

    /**
     * Holds the background drawable, or null when none was produced.
     */
    public JKDefaultRectDrawable defaultDrawable;

    public JKLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        try {
            applyDefaultDrawable(new ContextThemeWrapper(context, R.style.Widget_JKStyle), attrs, R.style.Widget_JKStyle);
        } catch (XmlPullParserException e) {
            defaultDrawable = null;
        }
    }

    public JKLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        try {
            applyDefaultDrawable(context, attrs, defStyleAttr);
        } catch (XmlPullParserException e) {
            defaultDrawable = null;
        }
    }

    public void applyDefaultDrawable(Context context, AttributeSet attrs, int defStyleAttr) throws XmlPullParserException {
        if ((defaultDrawable = JKDefaultRectDrawable.createFromAttributes(context, attrs, defStyleAttr)) != null) {
            // setBackground may replace padding with the drawable's padding, so the current four
            // values are saved here and reapplied after it.
            int[] padding = new int[]{getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom()};
            setBackground(defaultDrawable);
            setPadding(padding[0], padding[1], padding[2], padding[3]);
        }
    }

    public JKDefaultRectDrawable getDefaultDrawable() {
        return defaultDrawable;
    }
}
