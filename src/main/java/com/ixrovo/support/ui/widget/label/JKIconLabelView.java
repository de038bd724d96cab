/*
 * Adds a left compound icon to the background-drawing tag label. The parent constructor calls
 * applyBackground, which here lets the parent set the background and then runs applyCompoundIcon.
 * That method asks JKIconDrawable for a drawable built from the view's attributes. When that
 * returns null, it falls back to the overridable createIconDrawable hook, which returns null in
 * this class.
 */
package com.ixrovo.support.ui.widget.label;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieDrawable;
import com.ixrovo.support.ui.R;
import com.ixrovo.support.ui.drawable.JKIconDrawable;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 带icon的标签基类
 *
 * @see JKTagLabelView
 */
public class JKIconLabelView extends JKTagLabelView {

    public JKIconLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JKIconLabelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void applyBackground(Context context, AttributeSet attrs, int defStyle) throws XmlPullParserException {
        super.applyBackground(context, attrs, defStyle);
        applyCompoundIcon(context, attrs, defStyle);
    }

    public final void applyCompoundIcon(Context context, AttributeSet attrs, int defStyle) {
        Drawable drawable = JKIconDrawable.createFromAttributes(context, attrs, defStyle);
        if (drawable == null) {
            drawable = createIconDrawable(attrs);
        }
        // A null drawable also passes this test, so the left compound drawable is cleared. A
        // LottieDrawable is not set here.
        if (!(drawable instanceof LottieDrawable)) {
            this.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
    }

    /**
     * 创建icon Drawable
     *
     * @param attrs 属性
     * @return icon Drawable，可为null
     */
    @Nullable
    public Drawable createIconDrawable(AttributeSet attrs) {
        // This runs while the superclass constructor is still executing, so fields declared in an
        // overriding subclass are not yet assigned.
        return null;
    }

    @Override
    public int getDefaultStyle() {
        return R.style.Widget_JKLabel_JKBgTagLabelView;
    }
}
