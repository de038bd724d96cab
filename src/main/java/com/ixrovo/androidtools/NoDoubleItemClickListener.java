/*
 * An item-click listener for adapter views that ignores repeat clicks within interval
 * milliseconds. For each accepted click it puts tag on the clicked row's view and then calls
 * onNoDoubleItemClick; the constructor logs a deprecation warning.
 */
package com.ixrovo.androidtools;

import android.view.View;
import android.widget.AdapterView;

@Deprecated
public abstract class NoDoubleItemClickListener implements AdapterView.OnItemClickListener {
    public Object tag;
    public long lastClickTime = 0L;
    public int interval = 300;

    public NoDoubleItemClickListener() {
        DeprecatedUtil.logDeprecated("NoDoubleItemClickListener");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        long currentTimeMillis = System.currentTimeMillis();
        long lastClickTime = this.lastClickTime;
        // Ignore clicks that follow the previous one within the interval
        if (currentTimeMillis - lastClickTime > 0L && currentTimeMillis - lastClickTime < interval) {
            return;
        }
        // Only accepted clicks update the time, so with interval 300, clicks at 0, 200 and 350 ms
        // after the first accepted one pass the first and third.
        this.lastClickTime = currentTimeMillis;
        view.setTag(tag);
        onNoDoubleItemClick(parent, view, position, id);
    }

    public abstract void onNoDoubleItemClick(AdapterView<?> parent, View view, int position, long id);
}
