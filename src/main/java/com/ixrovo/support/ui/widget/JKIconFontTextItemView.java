package com.ixrovo.support.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

/**
 * Only attribute-taking constructors exist. init is final because it runs during construction, so
 * a subclass cannot override it.
 */
public class JKIconFontTextItemView extends LinearLayout {

  public TextView titleView;
  public JKIconFontTextView iconView;

  public JKIconFontTextItemView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs, 0);
  }

  public JKIconFontTextItemView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context, attrs, defStyleAttr);
  }

  public native void setIcon(int icon);

  public native void setIconName(CharSequence iconName);

  public native void setTitle(CharSequence title);

  public native void setColor(int color);

  public final native void init(Context context, AttributeSet attrs, int defStyleAttr);

  public native void setTitle(@StringRes int titleResId);

  public native void setTitleColor(int color);

  public native void setTitleStyle(boolean isChecked);
}
