package com.ixrovo.sharemodule.shareformoney;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrovo.sharemodule.entity.ShareContent;
import com.ixrovo.sharemodule.shareformoney.model.Api_MERCENARY_ItemShareInfo;

/**
 * Selection screen holding the share content and the parsed item info.
 */
public class ShareForMoneySelectActivity extends Activity {
    public View rootView;
    public TextView titleView;
    public ImageView picView;
    public TextView nameView;
    public ImageView qrView;
    public TextView descView;
    public TextView priceView;

    public ShareContent shareContent;
    public Api_MERCENARY_ItemShareInfo itemShareInfo;
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public native void onClick(View v);
    };

    /**
     * The clicked flag belongs to this listener instance and persists across clicks.
     */
    public View.OnClickListener optionClickListener = new View.OnClickListener() {
        public boolean clicked;

        @Override
        public native void onClick(View v);
    };

    public View.OnClickListener actionClickListener = new View.OnClickListener() {
        public boolean clicked;

        @Override
        public native void onClick(View v);
    };

    @Override
    public native void onCreate(Bundle savedInstanceState);

    public final native void refreshSelection();

    public final native boolean isSelectedIndex(int index);

    public final native void bindViews();
}
