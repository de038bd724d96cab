/*
 * Scope for a plain TextView: assigning text stores it and hands it to textProperty, whose
 * callback sets it on the view, next to defaults for size, color, click listener and centered
 * gravity.
 */
package com.ixrovo.support.ui.util

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.TextView

open class TextVScope(view:TextView): ViewScope<TextView>(view) {
    private val textProperty = Propterty<CharSequence>(""){text->
        view.setText(text)
    }
 var text:CharSequence = ""
    set(value) {
        field = value
        textProperty.updateValue(value)
    }

  var textSize:Float = 14f

  var textColor:Int = Color.WHITE

  var onClickListener:View.OnClickListener? = null

    val textGravity:Int = Gravity.CENTER
}
