/*
 * A View used only as a declaration inside a title bar's XML. It reads android:text and
 * android:textColor, defaulting the colour to a resource colour. JKTitleBarLayout turns it into a
 * menu instead of adding it to the layout.
 */
package com.ixrovo.support.ui.navigation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.TintTypedArray;

import com.ixrovo.support.ui.R;

/**
 * 可以设置文字的通用Menu项
 */
public class MenuItem extends View {
    public final int textColor;
    public final CharSequence text;

    @SuppressLint("RestrictedApi")
    public MenuItem(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        final TintTypedArray ta = TintTypedArray.obtainStyledAttributes(context, attrs, R.styleable.JKTitleBarItemAttr);
        text = ta.getText(R.styleable.JKTitleBarItemAttr_android_text);
        textColor = ta.getColor(R.styleable.JKTitleBarItemAttr_android_textColor,context.getResources().getColor(R.color.jkui_block_text));
        ta.recycle();
    }

}
