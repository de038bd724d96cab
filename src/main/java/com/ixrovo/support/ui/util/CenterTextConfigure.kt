/*
 * Applies a TextScope block to a JKSpecialCenterTextView, filling a fresh scope on each call.
 * Background, id, padding, size, margins and parent gravity are copied first, and then scope.ref
 * receives the view. Text, size, color and single-line mode follow. No text gravity is set here,
 * so the view keeps its own.
 */
package com.ixrovo.support.ui.util

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.ixrovo.support.ui.widget.textview.JKSpecialCenterTextView

typealias JKTextConfig = TextScope.() -> Unit


class CenterTextConfigure(private val block: JKTextConfig) : (JKSpecialCenterTextView) -> Unit {

    override fun invoke(view: JKSpecialCenterTextView) {
        val scope = TextScope(view).apply {
            block()
        }

        view.background = scope.background

        if (scope.id != View.NO_ID) {
            view.id = scope.id
        }
        view.setPadding(scope.padding.left, scope.padding.top, scope.padding.right, scope.padding.bottom)

        // Reassigning the same params object makes the view request a new layout, which changing
        // its fields alone would not do.
        view.layoutParams = view.layoutParams.also { params ->
            params.width = scope.width
            params.height = scope.height

            (params as? ViewGroup.MarginLayoutParams)?.let {
                it.leftMargin = scope.margins.left
                it.topMargin = scope.margins.top
                it.rightMargin = scope.margins.right
                it.bottomMargin = scope.margins.bottom
            }

            (params as? FrameLayout.LayoutParams)?.let {
                it.gravity = scope.gravity
            }

            (params as? LinearLayout.LayoutParams)?.let {
                it.gravity = scope.gravity
            }
        }
        scope.ref(view)

        view.text = scope.text
        view.textSize = scope.textSize
        view.setTextColor(scope.textColor)
        view.setSingleLine(scope.singleLine)
    }
}
