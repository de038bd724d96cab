package com.ixrovo.apcomponents;

/**
 * Runnable capturing an activity and a resource id, both fixed at construction.
 */
public class BaseActivity$4 implements Runnable {
    public final BaseActivity activity;
    public final int resId;

    public BaseActivity$4(BaseActivity baseActivity, int i) {
        this.activity = baseActivity;
        this.resId = i;
    }

    @Override
    public void run() {
        activity.titleView.setText(resId);
    }
}
