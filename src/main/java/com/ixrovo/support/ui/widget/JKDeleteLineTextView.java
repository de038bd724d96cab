/*
 * Inflates a fixed layout into this ConstraintLayout and puts text on the title TextView it
 * contains, either from XML or through setTitle. The colour from android:textColor, with a default
 * resource colour, is applied only when android:text is non-empty.
 */
package com.ixrovo.support.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixrovo.support.ui.R;

/**
 * 带删除线的文字View
 */
public class JKDeleteLineTextView extends ConstraintLayout {

  public JKDeleteLineTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs, 0);
  }

  public JKDeleteLineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context, attrs, defStyleAttr);
  }

  public void setTitle(CharSequence title) {
    // The title view is looked up on each call; if the layout has no such view, the call does
    // nothing.
    TextView titleTextView = findViewById(R.id.jkui_delete_line_text_view_title);
    if (titleTextView != null) {
      titleTextView.setText(title);
    }
  }

  public void setTitle(@StringRes int titleId) {
    TextView titleTextView = findViewById(R.id.jkui_delete_line_text_view_title);
    if (titleTextView != null) {
      titleTextView.setText(titleId);
    }
  }

  public final void init(Context context, AttributeSet attrs, int defStyleAttr) {
    // Inflating with attachToRoot true adds the layout's views to this view, and must happen
    // before the lookups below.
    LayoutInflater.from(getContext()).inflate(R.layout.jkui_delete_line_text_view, this, true);

    TypedArray typedArray =
        context.obtainStyledAttributes(attrs, R.styleable.JKDeleteLineTextViewAttr, defStyleAttr, 0);

    String valueText = typedArray.getString(R.styleable.JKDeleteLineTextViewAttr_android_text);
    // With empty or missing text, neither text nor colour is set, so the layout's own styling
    // remains.
    if (!TextUtils.isEmpty(valueText)) {
      TextView textView = findViewById(R.id.jkui_delete_line_text_view_title);
      if (textView != null) {
        textView.setText(valueText);
        textView.setTextColor(
                typedArray.getColor(R.styleable.JKDeleteLineTextViewAttr_android_textColor,
                        getResources().getColor(R.color.jkui_text_default))
        );
      }
    }
    typedArray.recycle();
  }

}
