package com.ixrovo.sharemodule.shareformoney.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ixrovo.image.PageBigImageActivity;

import java.util.ArrayList;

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
    public void onClick(View v) {
        // Shows the grid's pictures full size, from this one.
        ArrayList<String> paths = new ArrayList<>();
        for (ShareForMoneyPicSelectView.PicSelect select : adapter.picSelects) {
            paths.add(select.path);
        }
        Context context = ShareForMoneyPicSelectView.PicSelectAdapter.accessContext(adapter);
        Intent intent = new Intent(context, PageBigImageActivity.class);
        intent.putStringArrayListExtra(PageBigImageActivity.EXTRA_IMAGE_LIST, paths);
        intent.putExtra(PageBigImageActivity.EXTRA_SELECT_POSITION, position);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
