package com.ixrovo.support.ui.util;

public class ThemeUtils {

    public static native int a(int attrRes);
}
