package com.ixrovo.sharemodule.shareformoney;

import android.content.Context;

/**
 * Every method takes the item id. Only e also takes an extra string of parameters.
 */
public class ShareForMoneyEventHelper {
    public static native void a(Context context, long itemId);

    public static native void b(Context context, long itemId);

    public static native void c(Context context, long itemId);

    public static native void d(Context context, long itemId);

    public static native void e(Context context, long itemId, String otherParams);

    public static native void f(Context context, long itemId);

    public static native void g(Context context, long itemId);

    public static native void h(Context context, long itemId);

    public static native void i(Context context, long itemId);

    public static native void j(Context context, long itemId);

    public static native void k(Context context, long itemId);

    public static native void l(Context context, long itemId);

    public static native void m(Context context, long itemId);

    public static native void n(Context context, long itemId);

}
