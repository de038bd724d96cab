/*
 * A view that only holds a text, an icon and a layout resource id, read once in the constructor
 * from the TabItem styleable attributes and then exposed as final fields.
 */
package com.privedor.dachshundtablayout.designwidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.ixrovo.baselib.R;

public final class PajkTabItem extends View {
    public final CharSequence text;
    public final Drawable icon;
    public final int layoutResId;

    public PajkTabItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TabItem);
        text = array.getText(R.styleable.TabItem_android_text);
        icon = array.getDrawable(R.styleable.TabItem_android_icon);
        // 0 means the layout attribute was not given.
        layoutResId = array.getResourceId(R.styleable.TabItem_android_layout, 0);
        // The TypedArray is recycled after the last read, so it must not be used after this line.
        array.recycle();
    }
}
