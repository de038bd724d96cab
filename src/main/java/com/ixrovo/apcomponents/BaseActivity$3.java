package com.ixrovo.apcomponents;

/**
 * Runnable capturing an activity and a string, both fixed at construction.
 */
public class BaseActivity$3 implements Runnable {
    public final BaseActivity activity;
    public final String text;

    public BaseActivity$3(BaseActivity baseActivity, String str) {
        this.activity = baseActivity;
        this.text = str;
    }

    @Override
    public void run() {
        activity.titleView.setText(text);
    }
}
