/*
 * Scope for a JKSpecialCenterTextView: assigning text stores it and passes it to textProperty,
 * whose callback calls setText on the view; size, color, visibility and single-line are plain
 * defaults.
 */
package com.ixrovo.support.ui.util

import android.graphics.Color
import com.ixrovo.support.ui.widget.textview.JKSpecialCenterTextView

open class TextScope(view:JKSpecialCenterTextView): ViewScope<JKSpecialCenterTextView>(view) {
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

  val visible:Boolean = false

  var singleLine:Boolean = false
}
