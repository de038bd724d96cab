package com.ixrovo.privacyprotocol;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Popup window for a protocol page, and the listener for its own view clicks.
 */
public class ProtocolWindow extends PopupWindow implements View.OnClickListener {
    public Context context;

    public TextView titleView;
    public TextView agreeView;
    public TextView disagreeView;
    public TextView linkView;


    public ProtocolWindow(Context context, boolean isPrivacy, String url) {
        super(context);
        // Stored before initView runs, so it is already set during view setup.
        this.context = context;

        initView();
    }

    public final native void initView();

    public final native void setContent(String title, String content);

    public native void show(View parent);

    @Override
    public native void onClick(View v);
}
