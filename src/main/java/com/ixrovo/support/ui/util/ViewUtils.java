package com.ixrovo.support.ui.util;

import android.content.Context;

public class ViewUtils {

	public static native float a(Context context, float dip);

	public static native float b(Context context, int sp);

	public static native float c(Context context);

	public static native float d(Context context);

	public static native int e(Context context);

	public static native int f(Context context);

	public static native float g(Context context, int dimenId);

	public static native float h(Context context, float px);

}
