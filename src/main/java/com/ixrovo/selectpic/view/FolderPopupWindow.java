/*
 * A PopupWindow with no added behavior; FolderPopupWindowTouchListener dismisses it.
 */
package com.ixrovo.selectpic.view;

import android.widget.PopupWindow;

public class FolderPopupWindow extends PopupWindow {
}
