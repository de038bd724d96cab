/*
 * Holds button settings for a JKButton. Of these, only text reaches the view, and it does so
 * through textProperty.
 */
package com.ixrovo.support.ui.util

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import androidx.core.content.ContextCompat
import com.ixrovo.support.ui.R
import com.ixrovo.support.ui.widget.JKButton

open class ButtonScope(view: JKButton) : ViewScope<JKButton>(view) {
    /**
     * Setting text pushes the value into textProperty, whose callback writes it onto the view.
     */
    var text: CharSequence = ""
        set(value) {
            field = value
            textProperty.updateValue(value)
        }

    var textProperty = Propterty<CharSequence>("") {
        view.text = it
    }

    var onClickListener: View.OnClickListener? = null
    var textSize: Float = 16f
    var textColor: Int = Color.WHITE

    private var gravity2 = Gravity.CENTER

    val textGravity: Int
        get() = gravity2

    var background2: Drawable? = ContextCompat.getDrawable(view.context, R.drawable.jkui_default_background);
}
