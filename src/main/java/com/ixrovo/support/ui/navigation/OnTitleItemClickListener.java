/*
 * The callback the title bar calls with itself, the clicked item's id and the item's view.
 */
package com.ixrovo.support.ui.navigation;

import android.view.View;

public interface OnTitleItemClickListener {
    void onTitleItemClick(View titleBar, int itemId, View item);
}
