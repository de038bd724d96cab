/*
 * Measuring, layout and both spacing setters are declared native, so they run in code reached
 * through JNI; the two public spacing fields are the only state held on the Java side.
 */
package com.ixrovo.support.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class JKFlowLayout extends ViewGroup {

  public float horizontalSpacing;
  public float verticalSpacing;

  public JKFlowLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public JKFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override public native void onMeasure(int widthMeasureSpec, int heightMeasureSpec);

  @Override public native void onLayout(boolean changed, int l, int t, int r, int b);

  public native void setHorizontalSpacing(float horizontalSpacing);

  public native void setVerticalSpacing(float verticalSpacing);
}
