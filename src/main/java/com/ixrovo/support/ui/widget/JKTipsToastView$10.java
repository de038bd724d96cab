/*
 * Holds a text view, layout parameters, two icon-font views, an image view, a title view, two
 * flags, an offset and a tip, all for a run method whose body is native.
 */
package com.ixrovo.support.ui.widget;

import android.view.ViewGroup;
import android.widget.TextView;

public class JKTipsToastView$10 implements Runnable {
    public TextView textView;
    public ViewGroup.LayoutParams layoutParams;
    public JKIconFontTextView iconFont;
    public JKIconFontTextView secondaryIcon;
    public boolean enabled;
    public JKRadiusImageView imageView;
    public TextView titleView;
    public boolean flag;
    public float offset;
    public JKTipsToastView tipsView;

    @Override
    public native void run();
}
