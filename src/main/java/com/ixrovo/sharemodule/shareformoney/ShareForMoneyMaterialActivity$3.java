package com.ixrovo.sharemodule.shareformoney;

import android.view.View;

/**
 * Click listener that keeps a reference to its activity.
 */
public class ShareForMoneyMaterialActivity$3 implements View.OnClickListener {
    public ShareForMoneyMaterialActivity activity;

    @Override
    public native void onClick(View v);
}
