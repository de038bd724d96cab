package com.ixrovo.sharemodule.common.ui;

public class BaseActivity$8 implements Runnable
{

    public BaseActivity activity;

    public int resId;

    public String title;

    @Override
    public void run()
    {
        // The title view must already be bound. The text is title followed by the resource string,
        // e.g. "A" and "B" give "AB".
        BaseActivity.getTitleView(activity).setText(title + activity.getString(resId));
    }
}
