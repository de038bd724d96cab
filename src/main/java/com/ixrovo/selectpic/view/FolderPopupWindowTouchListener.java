/*
 * Touch listener that dismisses the popupWindow it is given; the popup is assigned through the
 * public field.
 */
package com.ixrovo.selectpic.view;

import android.view.MotionEvent;
import android.view.View;

public class FolderPopupWindowTouchListener implements View.OnTouchListener {
    public FolderPopupWindow popupWindow;

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // A touch outside the folder list closes it.
        if (motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE && popupWindow != null) {
            popupWindow.dismiss();
            return true;
        }
        // Other events, and outside touches with no popup set, are left unconsumed.
        return false;
    }
}
