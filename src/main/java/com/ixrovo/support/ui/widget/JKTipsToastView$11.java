package com.ixrovo.support.ui.widget;

import android.graphics.Rect;
import android.view.View;

/**
 * Runnable carrying an anchor rect, a target view and a tip. run is native.
 */
public class JKTipsToastView$11 implements Runnable {
    public Rect anchorRect;
    public View target;
    public JKTipsToastView tipsView;

    @Override
    public native void run();
}
