/*
 * A text view that, in each of its constructors, replaces its typeface with the one supplied by
 * JKIconDrawable.getIconTypeface, so its text is drawn in that typeface.
 */
package com.ixrovo.support.ui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.ixrovo.support.ui.drawable.JKIconDrawable;

public class JKIconFontTextView extends AppCompatTextView {

  public JKIconFontTextView(Context context) {
    super(context);
    applyIconFont(context);
  }

  public JKIconFontTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    applyIconFont(context);
  }

  public JKIconFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    applyIconFont(context);
  }

  /**
   * Runs after the superclass constructor, so it overrides any typeface set through XML
   * attributes; it is public so the typeface can be applied again.
   */
  public void applyIconFont(Context context) {
    Typeface typeface = JKIconDrawable.getIconTypeface(context);
    this.setTypeface(typeface);
  }
}
