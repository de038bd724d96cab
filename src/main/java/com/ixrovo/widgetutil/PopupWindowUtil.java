package com.ixrovo.widgetutil;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

public class PopupWindowUtil {

    /**
     * A popup showing contentView at the given size (-1 match parent, -2 wrap content). A
     * transparent background lets a touch outside dismiss it.
     */
    public static PopupWindow createPopupWindow(View contentView, int width, int height, boolean focusable) {
        PopupWindow popupWindow = new PopupWindow(contentView, width, height, focusable);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        return popupWindow;
    }
}
