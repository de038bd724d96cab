package com.ixrovo.sharemodule.shareformoney;

import android.view.View;

/**
 * Click listener carrying the item id for its activity.
 */
public class ShareForMoneyMaterialActivity$5 implements View.OnClickListener {
    public long itemId;
    public ShareForMoneyMaterialActivity activity;

    @Override
    public native void onClick(View v);
}
