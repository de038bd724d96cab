package com.ixrovo.support.ui.util;

public class ThemeUtils {

    public static int resolveAttribute(int attrRes) {
        android.util.TypedValue value = new android.util.TypedValue();
        android.content.res.Resources.Theme theme = android.content.res.Resources.getSystem().newTheme();
        return theme.resolveAttribute(attrRes, value, true) ? value.data : 0;
    }
}
