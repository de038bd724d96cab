package com.ixrovo.apcomponents;

import android.view.View;

/**
 * Click listener bound to one activity at construction; the reference is final.
 */
public class BaseActivity$2 implements View.OnClickListener {
    public final BaseActivity activity;

    public BaseActivity$2(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
