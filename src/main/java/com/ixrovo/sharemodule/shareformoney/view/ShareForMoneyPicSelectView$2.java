package com.ixrovo.sharemodule.shareformoney.view;

import android.view.View;

/**
 * Click handler that holds its picker view; onClick is a native method.
 */
public class ShareForMoneyPicSelectView$2 implements View.OnClickListener {
    public ShareForMoneyPicSelectView view;

    @Override
    public native void onClick(View v);
}
