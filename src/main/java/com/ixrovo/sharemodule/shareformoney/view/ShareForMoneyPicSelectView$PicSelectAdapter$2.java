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
    @SuppressWarnings("unchecked")
    public void onClick(View v) {
        // Picks or unpicks this picture; the picked paths keep the order they were picked in.
        int count = ShareForMoneyPicSelectView.PicSelectAdapter.accessSelectedCount(adapter);
        if (select.selected) {
            select.selected = false;
            ShareForMoneyPicSelectView.PicSelectAdapter.accessSelectedPaths(adapter).remove(select.path);
            ShareForMoneyPicSelectView.PicSelectAdapter.assignSelectedCount(adapter, count - 1);
        } else {
            select.selected = true;
            ShareForMoneyPicSelectView.PicSelectAdapter.accessSelectedPaths(adapter).add(select.path);
            ShareForMoneyPicSelectView.PicSelectAdapter.assignSelectedCount(adapter, count + 1);
        }
        holder.selectIcon.setSelected(select.selected);
        ShareForMoneyPicSelectView.PicSelectAdapter.accessUpdate(adapter);
    }
}
