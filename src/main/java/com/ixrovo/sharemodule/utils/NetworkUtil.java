package com.ixrovo.sharemodule.utils;

import android.content.Context;

public class NetworkUtil {

    public static native boolean a(Context context);

    public static native boolean b(String url);

}
