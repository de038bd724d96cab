package com.ixrovo.sharemodule.shareformoney;

import android.view.View;

/**
 * The post button: saves the chosen pictures and posters, copies the message, then shows the post dialog.
 */
public class ShareForMoneyMaterialActivity$3 implements View.OnClickListener {
    public ShareForMoneyMaterialActivity activity;

    @Override
    public void onClick(View v) {
        activity.performShare();
    }
}
