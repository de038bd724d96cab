package com.ixrovo.support.ui.listener;

import android.view.View;

public abstract class NoDoubleClickListener implements View.OnClickListener {
    public Object tag;//按钮的Tag

    public NoDoubleClickListener() {
    }

    public NoDoubleClickListener(Object tag) {
        this.tag = tag;
    }
    /**
     * Zero until a click is recorded; it is used with intervalMillis (default 300), as in
     * NoDoubleItemClickListener.
     */
    public long lastClickTime = 0;
    public int intervalMillis = 300;

    public abstract void onNoDoubleClick(View view);

    @Override
    public void onClick(View view) {
        long currentTimeMillis = System.currentTimeMillis();
        // Same rule as NoDoubleItemClickListener: a click within intervalMillis of the last accepted
        // one is dropped, a zero or negative gap goes through.
        if (currentTimeMillis - lastClickTime < intervalMillis && currentTimeMillis - lastClickTime > 0) {
            return;
        }
        lastClickTime = currentTimeMillis;
        view.setTag(tag);
        onNoDoubleClick(view);
    }
}
