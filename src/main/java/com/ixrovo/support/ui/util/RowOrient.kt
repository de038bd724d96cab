package com.ixrovo.support.ui.util

import android.widget.LinearLayout

/** DSL function for setting linear layouts to horizontal orientation */
val RowOrient: LinearScope.() -> Unit = {
	orientation = LinearLayout.HORIZONTAL
}
