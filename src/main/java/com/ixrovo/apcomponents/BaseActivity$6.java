package com.ixrovo.apcomponents;

import android.view.View;

/**
 * Click listener with no constructor, so its activity field stays null until assigned.
 */
public class BaseActivity$6 implements View.OnClickListener {
    public BaseActivity activity;

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
