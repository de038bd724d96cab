/*
 * Reads the value of a theme attribute from the context's current theme.
 */
package com.ixrovo.support.ui.util;

public class ThemeUtils {

    public static int resolveAttribute(android.content.Context context, int attrRes) {
        android.util.TypedValue value = new android.util.TypedValue();
        android.content.res.Resources.Theme theme = context.getTheme();
        // References are followed and the raw data word is returned, or 0 when the theme does not
        // define the attribute.
        return theme.resolveAttribute(attrRes, value, true) ? value.data : 0;
    }
}
