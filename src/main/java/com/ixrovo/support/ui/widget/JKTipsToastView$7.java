package com.ixrovo.support.ui.widget;

import android.view.View;

/**
 * Dismisses tipsView with its exit animation. tipsView must be assigned before any click.
 */
public class JKTipsToastView$7 implements View.OnClickListener {

    public JKTipsToastView tipsView;

    @Override
    public void onClick(View view) {
        tipsView.onCloseClicked();
    }
}
