package com.ixrovo.support.ui.util

import android.graphics.Color
import com.ixrovo.support.ui.widget.JKIconFontTextView

open class IconFontScope(view: JKIconFontTextView) : ViewScope<JKIconFontTextView>(view) {
    var text: CharSequence = ""
        set(value) {
            field = value
            textProperty.updateValue(value)
        }

    var textProperty = Propterty<CharSequence>("") {
        view.text = it
    }

    /**
     * Fixed defaults. The view changes only through textColorProperty and textSizeProperty; once
     * set, their values win over these when IconFontConfigure applies them last.
     */
    val textColor = Color.GRAY

    val textSize = 20f

    val textColorProperty = Propterty(Color.GRAY) {
        view.setTextColor(it)
    }

    val textSizeProperty = Propterty(20f) {
        // TextView.textSize takes the value in sp.
        view.textSize = it
    }
}
