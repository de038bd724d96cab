/*
 * A click listener that drops clicks arriving within interval milliseconds of the last accepted
 * one; for each accepted click it sets tag on the view, then calls onNoDoubleClick.
 */
package com.ixrovo.androidtools;

import android.view.View;

@Deprecated
public abstract class NoDoubleClickListener implements View.OnClickListener {
    public Object tag;
    public long lastClickTime = 0L;
    public int interval = 300;

    public abstract void onNoDoubleClick(View view);

    @Override
    public void onClick(View view) {
        // Same rule as NoDoubleItemClickListener: a gap of 1 to interval-1 ms is dropped.
        long currentTimeMillis = System.currentTimeMillis();
        long gap = currentTimeMillis - lastClickTime;
        // A gap of zero or less, for example after the clock moves back, is accepted.
        if (gap > 0L && gap < interval) {
            return;
        }
        lastClickTime = currentTimeMillis;
        view.setTag(tag);
        onNoDoubleClick(view);
    }
}
