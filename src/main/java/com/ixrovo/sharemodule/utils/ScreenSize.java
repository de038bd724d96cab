/*
 * Returns the display width in pixels as the context's resources report it.
 */
package com.ixrovo.sharemodule.utils;

import android.content.Context;

public class ScreenSize {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

}
