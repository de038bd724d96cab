package com.ixrovo.support.ui.widget;

import android.view.ViewGroup;

public class JKTipsToastDialog$1 implements Runnable {

    /**
     * No constructor sets these fields, so both start null.
     */
    public ViewGroup parent;
    public JKTipsToastDialog dialog;
    @Override
    public void run() {

    }
}
