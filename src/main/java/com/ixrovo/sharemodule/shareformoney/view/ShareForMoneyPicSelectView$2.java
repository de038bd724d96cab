package com.ixrovo.sharemodule.shareformoney.view;

import android.view.View;

/**
 * "Select all" switch of its picker view: picks all, or none when all are picked.
 */
public class ShareForMoneyPicSelectView$2 implements View.OnClickListener {
    public ShareForMoneyPicSelectView view;

    @Override
    public void onClick(View v) {
        // Taps closer than half a second apart count once.
        long now = System.currentTimeMillis();
        if (now - view.lastClickTime < 500) {
            return;
        }
        view.lastClickTime = now;
        if (ShareForMoneyPicSelectView.accessSelected(view)) {
            ShareForMoneyPicSelectView.accessAdapter(view).i();
        } else {
            ShareForMoneyPicSelectView.accessAdapter(view).f();
        }
    }
}
