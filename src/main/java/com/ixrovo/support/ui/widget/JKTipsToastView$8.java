package com.ixrovo.support.ui.widget;

import android.view.View;

/**
 * Same behaviour as JKTipsToastView$7. tipsView must be assigned before any click.
 */
public class JKTipsToastView$8 implements View.OnClickListener {

    public JKTipsToastView tipsView;

    @Override
    public void onClick(View view) {
        tipsView.onCloseClicked();
    }
}
