/*
 * A View that only carries a tab's attributes from XML: text, hint, icon and a layout resource id.
 * The icon is read as text rather than as a drawable, and the layout id is 0 when none is given.
 * All four values are read once in the constructor and stay final.
 */
package com.ixrovo.support.ui.tabs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.TintTypedArray;

import com.ixrovo.support.ui.R;

/**
 * 用于提取Tab里面的内容条目
 */
public class TabItem extends View {
    public final int layoutResId;
    public final CharSequence text;
    public final CharSequence hint;
    public final CharSequence icon;

    @SuppressLint({"RestrictedApi"})
    public TabItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        TintTypedArray a = TintTypedArray.obtainStyledAttributes(context, attrs, R.styleable.JKTabItem);
        this.text = a.getText(R.styleable.JKTabItem_android_text);
        this.hint = a.getText(R.styleable.JKTabItem_android_hint);
        this.icon = a.getText(R.styleable.JKTabItem_android_icon);
        this.layoutResId = a.getResourceId(R.styleable.JKTabItem_android_layout, 0);
        a.recycle();
    }
}
