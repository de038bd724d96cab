package com.ixrovo.sharemodule.shareformoney.view;

import android.view.View;

/**
 * Click handler tied to one item and its view holder. Both are captured at construction, so a
 * recycled row needs a new instance, or a click acts on the item that row showed before.
 */
public class ShareForMoneyPicSelectView$PicSelectAdapter$2 implements View.OnClickListener {
    public final ShareForMoneyPicSelectView.PicSelectAdapter adapter;
    public final ShareForMoneyPicSelectView.PicSelect select;
    public final ShareForMoneyPicSelectView.PicSelectAdapter.ItemViewHolder holder;

    public ShareForMoneyPicSelectView$PicSelectAdapter$2(ShareForMoneyPicSelectView.PicSelectAdapter adapter,
            ShareForMoneyPicSelectView.PicSelect select,
            ShareForMoneyPicSelectView.PicSelectAdapter.ItemViewHolder holder) {
        this.adapter = adapter;
        this.select = select;
        this.holder = holder;
    }

    @Override
    public native void onClick(View v);
}
