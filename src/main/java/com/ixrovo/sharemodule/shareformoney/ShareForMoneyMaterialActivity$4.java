package com.ixrovo.sharemodule.shareformoney;

import android.view.View;

import java.util.List;

/**
 * Click listener for the picture at index within pictures.
 */
public class ShareForMoneyMaterialActivity$4 implements View.OnClickListener {
    public int index;
    public List pictures;
    public ShareForMoneyMaterialActivity activity;

    @Override
    public native void onClick(View v);
}
