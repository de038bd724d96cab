package com.ixrovo.sharemodule.utils;

import android.content.Context;

public class ScreenSize {

    public static native int a(Context context);

}
