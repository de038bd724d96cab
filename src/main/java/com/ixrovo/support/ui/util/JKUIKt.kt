@file:JvmName("JKUIKt")

package com.ixrovo.support.ui.util

import android.content.res.Resources
import android.view.View
import android.view.ViewGroup

/** Adds [v] to this group, runs [block] on it and returns it. */
fun <T : ViewGroup, R : View> T.addAndConfigure(v: R, block: R.() -> Unit) =
	v.also {
		// Added before block runs, so the child already holds this group's layout params.
		addView(v)
		block(v)
	}

/** dp to px with the system display metrics, rounded. */
fun dpToPx(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

fun dpToPx(dp: Int): Int = dpToPx(dp.toFloat())

fun dpToPxF(dp: Float): Float = dp * Resources.getSystem().displayMetrics.density

fun spToPx(sp: Int): Int = (sp * Resources.getSystem().displayMetrics.scaledDensity + 0.5f).toInt()

fun dp(dp: Int): Int = dpToPx(dp)

val Int.dp: Int
	get() = dpToPx(this)

/** px to dp, rounded. */
fun pxToDp(px: Int): Int = (px / Resources.getSystem().displayMetrics.density + 0.5f).toInt()

/** px to sp, rounded. */
fun pxToSp(px: Int): Int = (px / Resources.getSystem().displayMetrics.scaledDensity + 0.5f).toInt()
