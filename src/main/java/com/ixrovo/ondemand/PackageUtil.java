package com.ixrovo.ondemand;

import android.content.Context;

/**
 * Package: com.ixrovo.ondemand
 * ClassName: PackageUtil
 */
public class PackageUtil {

    public static native int a(Context context);
}
