/*
 * Full-screen popup inflated from privacy_protocol_window, with a title, a link text, and agree
 * and disagree buttons that share one click handler. Tapping the link opens the privacy policy
 * page and leaves the window open. Either button only dismisses the window and reports no result.
 * setContent fills the title and link text after construction.
 */
package com.ixrovo.privacyprotocol;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixrovo.login.R;

public class ProtocolWindow extends PopupWindow implements View.OnClickListener {
    public Context context;

    public TextView titleView;
    public TextView agreeView;
    public TextView disagreeView;
    public TextView linkView;


    public ProtocolWindow(Context context, boolean isPrivacy, String url) {
        super(context);
        this.context = context;

        initView();
    }

    public final void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.privacy_protocol_window, null);
        titleView = view.findViewById(R.id.privacy_window_title);
        linkView = view.findViewById(R.id.privacy_window_link);
        agreeView = view.findViewById(R.id.privacy_window_agree);
        disagreeView = view.findViewById(R.id.privacy_window_disagree);
        agreeView.setOnClickListener(this);
        disagreeView.setOnClickListener(this);
        linkView.setOnClickListener(this);
        // Content and size are set during construction, before any call to show.
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public final void setContent(String title, String content) {
        titleView.setText(title);
        linkView.setText(content);
    }

    public void show(View parent) {
        // Centred in the window that holds parent, with no offset.
        showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    @Override
    public void onClick(View v) {
        // Matched by identity against the stored link view; any other registered view, agree or
        // disagree, dismisses the window.
        if (v == linkView) {
            PrivacyInfoUtil.showProtocol(context);
        } else {
            dismiss();
        }
    }
}
