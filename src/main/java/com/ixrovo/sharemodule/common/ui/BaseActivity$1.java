package com.ixrovo.sharemodule.common.ui;

import android.view.View;

/**
 * Click listener with a public BaseActivity field; onClick finishes it.
 */
public class BaseActivity$1 implements View.OnClickListener
{

    public BaseActivity activity;

    @Override
    public void onClick(final View view) {
        activity.finishActivity();
    }
}
