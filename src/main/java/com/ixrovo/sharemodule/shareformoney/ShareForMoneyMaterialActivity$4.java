package com.ixrovo.sharemodule.shareformoney;

import android.content.Intent;
import android.view.View;

import com.ixrovo.image.PageBigImageActivity;

import java.util.ArrayList;

import java.util.List;

/**
 * Click listener for the picture at index within pictures.
 */
public class ShareForMoneyMaterialActivity$4 implements View.OnClickListener {
    public int index;
    public List pictures;
    public ShareForMoneyMaterialActivity activity;

    @Override
    @SuppressWarnings("unchecked")
    public void onClick(View v) {
        // Shows the pictures full size, from the one at index.
        if (pictures == null || pictures.isEmpty()) {
            return;
        }
        Intent intent = new Intent(activity, PageBigImageActivity.class);
        intent.putStringArrayListExtra(PageBigImageActivity.EXTRA_IMAGE_LIST, new ArrayList<String>(pictures));
        intent.putExtra(PageBigImageActivity.EXTRA_SELECT_POSITION, index);
        activity.startActivity(intent);
    }
}
