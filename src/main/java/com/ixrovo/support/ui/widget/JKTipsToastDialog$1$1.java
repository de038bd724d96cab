package com.ixrovo.support.ui.widget;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

public class JKTipsToastDialog$1$1 implements ViewTreeObserver.OnPreDrawListener {

    // Inner class variables
    public final JKTipsToastDialog$1 owner;
    public final Rect rect;


    public JKTipsToastDialog$1$1(final JKTipsToastDialog$1 owner, final Rect rect) {
        super();
        this.owner = owner;
        this.rect = rect;

    }


    @Override
    public boolean onPreDraw() {
        // Returning false cancels the drawing pass about to run, each time this fires while it is
        // registered.
        return false;
    }
}
