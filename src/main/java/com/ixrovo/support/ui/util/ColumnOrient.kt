package com.ixrovo.support.ui.util

import android.widget.LinearLayout

/** DSL function for setting linear layouts to vertical orientation */
val ColumnOrient: LinearScope.() -> Unit = {
	orientation = LinearLayout.VERTICAL
}
