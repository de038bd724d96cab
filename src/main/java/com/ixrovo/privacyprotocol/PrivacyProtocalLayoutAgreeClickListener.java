/*
 * Forwards a tap on the consent layout's agree button to the layout's current listener as
 * onConfirm, and does nothing while no listener is set.
 */
package com.ixrovo.privacyprotocol;

import android.view.View;

public class PrivacyProtocalLayoutAgreeClickListener implements View.OnClickListener {
    private final PrivacyProtocalLayout layout;

    public PrivacyProtocalLayoutAgreeClickListener(PrivacyProtocalLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        if (layout.listener != null) {
            layout.listener.onConfirm();
        }
    }
}
