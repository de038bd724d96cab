/*
 * A button whose background and right-hand icon are built by JKDefaultRectDrawable and
 * JKIconDrawable from its attributes and style. Every constructor runs initDrawables. The one- and
 * two-argument forms pass getDefaultStyle() as defStyleAttr. When initDrawables throws
 * XmlPullParserException, the catch sets backgroundDrawable to null.
 */
package com.ixrovo.support.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.ixrovo.support.ui.R;
import com.ixrovo.support.ui.drawable.JKDefaultRectDrawable;
import com.ixrovo.support.ui.drawable.JKIconDrawable;

import org.xmlpull.v1.XmlPullParserException;

public
class JKButton extends AppCompatButton {
    public JKDefaultRectDrawable backgroundDrawable;
    public JKIconDrawable iconDrawable;

    public JKButton(Context context) {
        super(context);
        try {
            initDrawables(context, null, getDefaultStyle());
        } catch (XmlPullParserException e) {
            backgroundDrawable = null;
        }
    }

    public JKButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            initDrawables(context, attrs, getDefaultStyle());
        } catch (XmlPullParserException e) {
            backgroundDrawable = null;
        }
    }

    public JKButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        try {
            initDrawables(context, attrs, defStyleAttr);
        } catch (XmlPullParserException e) {
            backgroundDrawable = null;
        }
    }

    public void initDrawables(Context ctx , AttributeSet attrs, int defStyleAttr) throws XmlPullParserException {
        backgroundDrawable =  JKDefaultRectDrawable.createFromAttributes(ctx, attrs, defStyleAttr);
        // The paddings are saved before setBackground, which can replace them with the drawable's
        // own padding, and are restored just after.
        int[] paddings = new int [] {getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom()};
        if (backgroundDrawable != null) {
            setBackground(backgroundDrawable);
        }
        setPadding(paddings[0], paddings[1], paddings[2], paddings[3]);
        // A null icon leaves the compound drawables untouched.
        iconDrawable = JKIconDrawable.createFromAttributes(ctx, attrs, defStyleAttr);
        if (iconDrawable != null) {
            // The icon sits at the right edge at its intrinsic size, and the other three positions
            // are cleared.
            setCompoundDrawablesWithIntrinsicBounds(null, null, iconDrawable, null);
        }
    }

    /**
     * Subclasses may override this to supply another style for the one- and two-argument
     * constructors.
     */
    public int getDefaultStyle() {
        return R.style.Widget_JKButton;
    }
}
