/*
 * A ConstraintLayout subclass with no behavior of its own, usable from code or XML through the
 * JvmOverloads constructors.
 */
package com.ixrovo.support.ui.widget.form

import android.content.Context
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout

class JKSwitchItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr)
