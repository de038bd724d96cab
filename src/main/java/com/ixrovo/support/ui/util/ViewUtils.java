/*
 * Converts between dp, sp and pixels using the context's display metrics, and reports the screen
 * size in pixels or dp.
 */
package com.ixrovo.support.ui.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class ViewUtils {

	public static float dp2px(Context context, float dip) {
		// density is pixels per dp, so 16dp at density 2.75 gives 44px.
		return dip * context.getResources().getDisplayMetrics().density;
	}

	public static float sp2px(Context context, float sp) {
		// scaledDensity also carries the user's font scale, so sp results follow the text-size
		// setting.
		return sp * context.getResources().getDisplayMetrics().scaledDensity;
	}

	public static float getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static float getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int getScreenWidthDp(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Adding 0.5 before the int cast rounds to the nearest value: 1080px at density 2.75 is
		// 392.7, which gives 393.
		return (int) (metrics.widthPixels / metrics.density + 0.5f);
	}

	public static int getScreenHeightDp(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return (int) (metrics.heightPixels / metrics.density + 0.5f);
	}

	public static float getDimension(Context context, int dimenId) {
		return context.getResources().getDimension(dimenId);
	}

	public static float px2sp(Context context, float px) {
		// The inverse of sp2px, dividing by the same scaledDensity.
		return px / context.getResources().getDisplayMetrics().scaledDensity;
	}

}
