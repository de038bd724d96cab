package com.ixrovo.support.ui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.ixrovo.support.ui.drawable.JKIconDrawable;

/**
 * Only attribute-taking constructors exist. init is final because it runs during construction, so
 * a subclass cannot override it.
 */
public class JKIconFontFilterItemView extends LinearLayout {

  public TextView titleView;
  public JKIconFontTextView iconView;

  public JKIconFontFilterItemView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs, 0);
  }

  public JKIconFontFilterItemView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context, attrs, defStyleAttr);
  }

  /** The icon given as the string resource of its glyph. */
  public void setIcon(int icon) {
    iconView.setText(icon);
  }

  /** The icon given by the name of its glyph string, or the glyph itself. */
  public void setIconName(CharSequence iconName) {
    iconView.setText(iconName == null ? "" : JKIconDrawable.getIconText(getContext(), iconName.toString()));
  }

  public void setTitle(CharSequence title) {
    titleView.setText(title);
  }

  /** Icon and title in one colour. */
  public void setColor(int color) {
    iconView.setTextColor(color);
    titleView.setTextColor(color);
  }

  /** An icon above its title, centred; both built here. */
  public final void init(Context context, AttributeSet attrs, int defStyleAttr) {
    setOrientation(VERTICAL);
    setGravity(Gravity.CENTER);
    iconView = new JKIconFontTextView(context);
    iconView.setGravity(Gravity.CENTER);
    iconView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
    addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    titleView = new TextView(context);
    titleView.setGravity(Gravity.CENTER);
    titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
    addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
  }

  public void setTitle(@StringRes int titleResId) {
    titleView.setText(titleResId);
  }

  public void setTitleColor(int color) {
    titleView.setTextColor(color);
  }

  /** A checked item shows its title bold. */
  public void setTitleStyle(boolean isChecked) {
    titleView.setTypeface(isChecked ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
  }
}
