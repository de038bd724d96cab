package com.ixrovo.support.ui.util;

import android.content.Context;
import android.widget.ImageView;

public class ResourceUtil {

    public static native int a(Context context, String name);

    public static native void b(Context context, ImageView imageView, String name, int width, int height);

}
