/*
 * Forwards a tap on the consent layout's disagree button to the layout's current listener as
 * onCancel, and does nothing while no listener is set.
 */
package com.ixrovo.privacyprotocol;

import android.view.View;

public class PrivacyProtocalLayoutDisagreeClickListener implements View.OnClickListener {
    private final PrivacyProtocalLayout layout;

    public PrivacyProtocalLayoutDisagreeClickListener(PrivacyProtocalLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        if (layout.listener != null) {
            layout.listener.onCancel();
        }
    }
}
