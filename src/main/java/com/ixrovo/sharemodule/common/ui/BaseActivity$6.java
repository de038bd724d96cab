package com.ixrovo.sharemodule.common.ui;

import android.view.View;

/**
 * Click listener with a public BaseActivity field; onClick finishes it.
 */
public class BaseActivity$6 implements View.OnClickListener
{

    @Override
    public void onClick(final View view) {
        activity.finishActivity();
    }

    public BaseActivity activity;
}
