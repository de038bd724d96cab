package com.ixrovo.sharemodule.shareformoney.view;

import android.view.View;

/**
 * Handles clicks on one grid cell. The position is fixed at construction, so it only matches while
 * the cell shows that same item.
 */
public class ShareForMoneyPicSelectView$PicSelectAdapter$1 implements View.OnClickListener {
    public final ShareForMoneyPicSelectView.PicSelectAdapter adapter;
    public final int position;

    public ShareForMoneyPicSelectView$PicSelectAdapter$1(ShareForMoneyPicSelectView.PicSelectAdapter adapter,
            int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public native void onClick(View v);
}
