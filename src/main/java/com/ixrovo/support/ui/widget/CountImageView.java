/*
 * Declares a RelativeLayout with badge and count fields whose setup runs in two native methods, a
 * and b, called in that order from the constructor.
 */
package com.ixrovo.support.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CountImageView extends RelativeLayout {

    public int textColor;
    public int backgroundColor;
    public int textSize;
    public int maxCount;
    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;

    public String countText;
    public int badgeOffset;
    public TextView badgeTextView;
    public View contentView;
    public TextView countTextView;

    public CountImageView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public CountImageView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        // a receives the context and attribute set, and b only the context. Both run after super,
        // once the layout object exists.
        a(context, attributeSet);
        b(context);
    }

    public final native void a(Context context, AttributeSet attributeSet);

    public final native void b(Context context);

}
