@file:JvmName("JKUIKt")

package com.ixrovo.support.ui.util

import android.view.View
import android.view.ViewGroup

/** Adds [v] to this group, runs [block] on it and returns it. */
fun <T : ViewGroup, R : View> T.add(v: R, block: R.() -> Unit) =
	v.also {
		// Added before block runs, so the child already holds this group's layout params.
		addView(v)
		block(v)
	}

// Implemented in native code.
external fun b(dp: Float): Int

external fun c(px: Int): Int

external fun d(px: Int): Int
