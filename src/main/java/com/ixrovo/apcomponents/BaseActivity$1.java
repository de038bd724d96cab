package com.ixrovo.apcomponents;

/**
 * Runnable carrying an activity and a text; both fields are mutable and start null.
 */
public class BaseActivity$1 implements Runnable {
    public BaseActivity activity;
    public String text;

    @Override
    public void run() {
        activity.titleView.setText(text);
    }
}
