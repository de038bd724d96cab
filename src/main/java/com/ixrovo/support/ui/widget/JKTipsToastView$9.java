package com.ixrovo.support.ui.widget;

import android.view.View;

/**
 * Forwards clicks to listener. With no listener set, a click does nothing.
 */
public class JKTipsToastView$9 implements View.OnClickListener {

    public JKTipsToastDialog.ListenerOperaButton listener;

    @Override
    public void onClick(View view) {
        JKTipsToastDialog.ListenerOperaButton listener = this.listener;
        if (listener != null)
            listener.onClick(view);
    }
}
