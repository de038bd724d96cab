package com.ixrovo.androidtools;

import android.view.View;

/**
 * interval defaults to 300, the same as NoDoubleItemClickListener.
 */
@Deprecated
public abstract class NoDoubleClickListener implements View.OnClickListener {
    public Object tag;
    public long lastClickTime = 0L;
    public int interval = 300;

    public abstract void onNoDoubleClick(View view);

    @Override
    public native void onClick(View view);
}
