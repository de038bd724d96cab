/*
 * Declares the dialog together with its DialogBuilder, which holds the texts, icon, callbacks,
 * custom layout id and header position that DialogBuildLambda reads when filling the dialog
 * layout. Title, Content and CustomView are extension functions on any ViewGroup, so callers run
 * them with the builder in scope and choose the container. Each text view is styled through a
 * TextScope, copied onto the view and its layout params, then finished after the scope's config
 * hook. Closing goes through the builder's dismiss(), which acts on the dialog's parentDialog.
 */
package com.ixrovo.support.ui.widget.dialog

import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.ixrovo.support.ui.util.TextScope
import com.ixrovo.support.ui.util.add
import com.ixrovo.support.ui.util.dp
import com.ixrovo.support.ui.widget.textview.JKSpecialCenterTextView

class JKCustomDialog
protected constructor() :
    JKBaseDialog(null, 0) {

    // This is the dialog that dismiss() closes and the argument passed to both button callbacks.
    // While it is null, dismiss() does nothing and the callbacks receive null.
    var parentDialog: JKCustomDialog? = null

    // DialogBuildLambda uses this value as the layout width of each button in the two-button row;
    // it is 0 by default.
    var dialogType = 0

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    // Sets the header order: FIRST puts an image above the title and message. SECOND and THIRD add
    // the custom layout, with the message after or before it.
    enum class ViewPosition {
        FIRST, SECOND, THIRD
    }

    inner class DialogBuilder {
        var label: String = ""
        var title: String = ""
        var message: String = ""
        var icon: Drawable? = null
        var primaryText: String = ""
        var secondaryText: String = ""
        /**
         * Reading these lateinit callbacks before assignment throws. The button callbacks are read
         * on click, and mCustonViewCallback is read when CustomView runs.
         */
        lateinit var mMainCllback: (JKCustomDialog?) -> Unit
        lateinit var mSecondaryCllback: (JKCustomDialog?) -> Unit
        var customViewId: Int = 0
        lateinit var mCustonViewCallback: (View) -> Unit
        var position: ViewPosition = ViewPosition.FIRST
        /**
         * This must be set before a two-button dialog is built, since dialogType is read from it
         * then. It must also be set before any button click or dismiss().
         */
        lateinit var dialog: JKCustomDialog

        /**
         * inflate with a non-null root attaches the layout to this container and returns the
         * container. So the callback receives the ViewGroup itself, not the inflated layout's top
         * view. layoutId!! throws on null.
         */
        fun <T : ViewGroup> T.CustomView(layoutId: Int?) {
            val layoutInflater = LayoutInflater.from(context)
            val customView = layoutInflater.inflate(layoutId!!, this)
            mCustonViewCallback.invoke(customView)
        }

        fun <T : ViewGroup> T.Title() {
            add(JKSpecialCenterTextView(context, null)) {
                val scope = TextScope(this)
                scope.gravity = Gravity.CENTER_HORIZONTAL
                scope.margins = Rect(dp(16), dp(24), dp(16), 0)
                // The qualified this@DialogBuilder reads the builder's field, not a same-named
                // member of the text view receiver.
                scope.text = this@DialogBuilder.title
                scope.textColor = Color.parseColor("#333333")
                scope.textSize = 18f
                // Apply the common view settings collected in the scope
                background = scope.background
                if (scope.id != -1) {
                    id = scope.id
                }
                setPadding(scope.padding.left, scope.padding.top, scope.padding.right, scope.padding.bottom)
                val viewParams = this.layoutParams
                viewParams.width = scope.width
                viewParams.height = scope.height
                if (viewParams is ViewGroup.MarginLayoutParams) {
                    viewParams.leftMargin = scope.margins.left
                    viewParams.topMargin = scope.margins.top
                    viewParams.rightMargin = scope.margins.right
                    viewParams.bottomMargin = scope.margins.bottom
                }
                if (viewParams is FrameLayout.LayoutParams) {
                    viewParams.gravity = scope.gravity
                }
                if (viewParams is LinearLayout.LayoutParams) {
                    viewParams.gravity = scope.gravity
                }
                layoutParams = viewParams
                scope.config.invoke(this)
                // Text, size, color and single-line mode are applied after config, so they replace
                // those values if config sets them on the view. singleLine is not set by this code
                // and comes from the scope.
                text = scope.text
                textSize = scope.textSize
                setTextColor(scope.textColor)
                setSingleLine(scope.singleLine)
            }
        }

        /**
         * Same steps as Title, but with 14sp grey text, a 16dp top margin and the builder's
         * message.
         */
        fun <T : ViewGroup> T.Content() {
            add(JKSpecialCenterTextView(context, null)) {
                val scope = TextScope(this)
                scope.gravity = Gravity.CENTER_HORIZONTAL
                scope.margins = Rect(dp(16), dp(16), dp(16), 0)
                scope.textSize = 14f
                scope.textColor = Color.parseColor("#666666")
                scope.text = this@DialogBuilder.message
                // Apply the common view settings collected in the scope
                background = scope.background
                if (scope.id != -1) {
                    id = scope.id
                }
                setPadding(scope.padding.left, scope.padding.top, scope.padding.right, scope.padding.bottom)
                val viewParams = this.layoutParams
                viewParams.width = scope.width
                viewParams.height = scope.height
                if (viewParams is ViewGroup.MarginLayoutParams) {
                    viewParams.leftMargin = scope.margins.left
                    viewParams.topMargin = scope.margins.top
                    viewParams.rightMargin = scope.margins.right
                    viewParams.bottomMargin = scope.margins.bottom
                }
                if (viewParams is FrameLayout.LayoutParams) {
                    viewParams.gravity = scope.gravity
                }
                if (viewParams is LinearLayout.LayoutParams) {
                    viewParams.gravity = scope.gravity
                }
                layoutParams = viewParams
                scope.config.invoke(this)
                text = scope.text
                textSize = scope.textSize
                setTextColor(scope.textColor)
                setSingleLine(scope.singleLine)
            }
        }

        /**
         * Returns the builder for chaining and does nothing when parentDialog is null. It reads
         * the lateinit dialog, so it throws if dialog was never set.
         */
        fun dismiss() = this.apply {
            dialog.parentDialog?.dismiss()
        }
    }
}
