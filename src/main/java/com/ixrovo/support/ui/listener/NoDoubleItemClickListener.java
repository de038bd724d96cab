/*
 * An item-click listener that drops repeated clicks. A click that comes within intervalMillis
 * after the last accepted one is ignored. Any other click records its time, puts tag on the
 * clicked view and is passed to onNoDoubleItemClick.
 */
package com.ixrovo.support.ui.listener;

import android.view.View;
import android.widget.AdapterView;

public abstract class NoDoubleItemClickListener implements AdapterView.OnItemClickListener {
    public Object tag;//按钮的Tag

    public long lastClickTime = 0;
    public int intervalMillis = 300;

    public abstract void onNoDoubleItemClick(AdapterView<?> parent, View view, int i, long id);

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
        long currentTimeMillis = System.currentTimeMillis();
		if (currentTimeMillis - lastClickTime < intervalMillis) {
            // Only a positive gap below the interval blocks a click. A gap of zero or less, for
            // example after the clock is set back, still goes through.
            if(currentTimeMillis - lastClickTime > 0) {
                return;
            }
        }
        lastClickTime = currentTimeMillis;
        view.setTag(tag);
        onNoDoubleItemClick(parent,view, i,id);
	
	}
}
