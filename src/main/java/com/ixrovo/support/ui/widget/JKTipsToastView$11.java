package com.ixrovo.support.ui.widget;

import android.graphics.Rect;
import android.view.View;

/**
 * Runnable carrying an anchor rect, a target view and a tip.
 */
public class JKTipsToastView$11 implements Runnable {
    public Rect anchorRect;
    public View target;
    public JKTipsToastView tipsView;

    /** Shows the tip at the target's place on screen once the target has been laid out. */
    @Override
    public void run() {
        if (anchorRect == null) {
            anchorRect = new Rect();
        }
        if (anchorRect.isEmpty()) {
            target.getGlobalVisibleRect(anchorRect);
        }
        int maxWidth = tipsView.maxWidth > 0 ? tipsView.maxWidth : target.getRootView().getWidth();
        tipsView.attachToAnchor(anchorRect, maxWidth);
    }
}
