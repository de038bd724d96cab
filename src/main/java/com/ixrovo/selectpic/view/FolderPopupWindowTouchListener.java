package com.ixrovo.selectpic.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener bound to one FolderPopupWindow through its public popupWindow field.
 */
public class FolderPopupWindowTouchListener implements View.OnTouchListener {
    public FolderPopupWindow popupWindow;

    @Override
    public native boolean onTouch(View view, MotionEvent motionEvent);
}
