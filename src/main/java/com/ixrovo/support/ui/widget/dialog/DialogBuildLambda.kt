/*
 * Builds the body of a JKCustomDialog inside a given LinearLayout from the settings held in a
 * DialogBuilder. invoke first styles the root layout. It then adds the header views in an order
 * chosen by builder.position. Last, it adds either one full-width button or a horizontal row of
 * two buttons, depending on which button texts are set. Each child is styled the same way: a scope
 * object collects values, they are copied onto the view and its layout params, the scope's config
 * hook runs, and view-specific properties are applied after it.
 */
package com.ixrovo.support.ui.widget.dialog

import android.graphics.Color
import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.ixrovo.support.ui.R
import com.ixrovo.support.ui.util.ButtonScope
import com.ixrovo.support.ui.util.LinearScope
import com.ixrovo.support.ui.util.ResourceUtil
import com.ixrovo.support.ui.util.RoundImageScope
import com.ixrovo.support.ui.util.ViewScope
import com.ixrovo.support.ui.util.add
import com.ixrovo.support.ui.util.dp
import com.ixrovo.support.ui.widget.JKButton
import com.ixrovo.support.ui.widget.JKRoundImageView
import com.ixrovo.support.ui.widget.dialog.JKCustomDialog.ViewPosition.FIRST
import com.ixrovo.support.ui.widget.dialog.JKCustomDialog.ViewPosition.THIRD

/**
 * Implements (LinearLayout) -> Unit, so an instance can be passed where a layout-building function
 * is expected. It holds only the builder and reads every dialog setting from it when invoked.
 */
class DialogBuildLambda(private val builder: JKCustomDialog.DialogBuilder) : (LinearLayout) -> Unit {
    override fun invoke(linearLayout: LinearLayout) {
        // The root is styled through a LinearScope like each child below. Only gravity is
        // overridden here, and every other value is whatever the scope starts with.
        val scope = LinearScope(linearLayout)
        scope.gravity = Gravity.CENTER_HORIZONTAL
        linearLayout.background = scope.background
        // An id of -1 is treated as unset, so the layout keeps its existing id in that case.
        if (scope.id != -1) {
            linearLayout.id = scope.id
        }
        linearLayout.setPadding(scope.padding.left, scope.padding.top, scope.padding.right, scope.padding.bottom)
        // The params are read and written without a null check, so the root must already have
        // layout params before invoke runs.
        val rootParams = linearLayout.layoutParams
        rootParams.width = scope.width
        rootParams.height = scope.height
        // FrameLayout.LayoutParams and LinearLayout.LayoutParams both extend MarginLayoutParams,
        // so margins apply to either. The two gravity checks are separate because those classes
        // are unrelated, so at most one matches. Other MarginLayoutParams get margins but no
        // gravity, and plain LayoutParams get only width and height.
        if (rootParams is ViewGroup.MarginLayoutParams) {
            rootParams.leftMargin = scope.margins.left
            rootParams.topMargin = scope.margins.top
            rootParams.rightMargin = scope.margins.right
            rootParams.bottomMargin = scope.margins.bottom
        }
        if (rootParams is FrameLayout.LayoutParams) {
            rootParams.gravity = scope.gravity
        }
        if (rootParams is LinearLayout.LayoutParams) {
            rootParams.gravity = scope.gravity
        }
        // Reassigning the params makes the view request a new layout with the changed values,
        // which mutating the object alone does not do.
        linearLayout.layoutParams = rootParams
        // config runs after the scope's values are applied, so it can change anything set so far.
        // Orientation is applied after it from scope.orientation, which replaces any direct
        // orientation change made inside config.
        scope.config.invoke(linearLayout)
        linearLayout.orientation = scope.orientation
        // Header order by position: FIRST gives image, title, message. THIRD gives title, message,
        // a 12dp spacer, custom view. Any other value (SECOND) gives title, a 16dp spacer, custom
        // view, message.
        when {
            builder.position == FIRST -> {
                // Full-width image 156dp high with 12dp corners. A non-empty label is loaded as an
                // image URL, and an empty label falls back to the icon drawable.
                linearLayout.add(JKRoundImageView(linearLayout.context)) {
                    val imageScope = RoundImageScope(this)
                    // label is a non-null String defaulting to "", so isNullOrEmpty here only
                    // tests for the empty string.
                    if (builder.label.isNullOrEmpty()) {
                        imageScope.drawable = builder.icon
                    } else {
                        imageScope.imageUrl = builder.label
                    }
                    imageScope.cornerRadius = dp(12)
                    imageScope.height = dp(156)
                    imageScope.width = ViewGroup.LayoutParams.MATCH_PARENT
                    background = imageScope.background
                    if (imageScope.id != -1) {
                        id = imageScope.id
                    }
                    setPadding(imageScope.padding.left, imageScope.padding.top, imageScope.padding.right, imageScope.padding.bottom)
                    val viewParams = this.layoutParams
                    viewParams.width = imageScope.width
                    viewParams.height = imageScope.height
                    if (viewParams is ViewGroup.MarginLayoutParams) {
                        viewParams.leftMargin = imageScope.margins.left
                        viewParams.topMargin = imageScope.margins.top
                        viewParams.rightMargin = imageScope.margins.right
                        viewParams.bottomMargin = imageScope.margins.bottom
                    }
                    if (viewParams is FrameLayout.LayoutParams) {
                        viewParams.gravity = imageScope.gravity
                    }
                    if (viewParams is LinearLayout.LayoutParams) {
                        viewParams.gravity = imageScope.gravity
                    }
                    layoutParams = viewParams
                    // scaleType, the image and the two top radii are applied after config, so they
                    // replace any of those values set directly inside it.
                    imageScope.config.invoke(this)
                    scaleType = imageScope.scaleType
                    // Drawable and URL are checked independently. If the scope holds both, the
                    // drawable is set first and the image load is requested after it.
                    val drawable = imageScope.drawable
                    if (drawable != null) {
                        setImageDrawable(drawable)
                    }
                    val url = imageScope.imageUrl
                    if (url != null) {
                        // placeholder and errorImage are passed through from the scope unchanged;
                        // this block does not set them.
                        ResourceUtil.loadImage(context, this, url, imageScope.placeholder, imageScope.errorImage)
                    }
                    // Only the top corners are rounded
                    setLeftTopRadius(imageScope.cornerRadius)
                    setRightTopRadius(imageScope.cornerRadius)
                }
                // Title and Content are extension functions declared inside DialogBuilder, so
                // with(builder) brings them into scope and linearLayout is the receiver they add
                // their views to.
                with(builder) { linearLayout.Title() }
                with(builder) { linearLayout.Content() }
            }
            else -> {
                with(builder) { linearLayout.Title() }
                // The outer when already handled FIRST, so only SECOND or THIRD reach this point,
                // and SECOND takes the else branch.
                when (builder.position) {
                    THIRD -> {
                        with(builder) { linearLayout.Content() }
                        // Spacer
                        linearLayout.add(View(linearLayout.context)) {
                            // Only the height is set, so this plain View adds 12dp of vertical
                            // space between the message and the custom view.
                            val spacerScope = ViewScope(this)
                            spacerScope.height = dp(12)
                            background = spacerScope.background
                            if (spacerScope.id != -1) {
                                id = spacerScope.id
                            }
                            setPadding(spacerScope.padding.left, spacerScope.padding.top, spacerScope.padding.right, spacerScope.padding.bottom)
                            // As with the root, these params are used without a null check, so the
                            // new child must already have layout params when this block runs.
                            val viewParams = this.layoutParams
                            viewParams.width = spacerScope.width
                            viewParams.height = spacerScope.height
                            if (viewParams is ViewGroup.MarginLayoutParams) {
                                viewParams.leftMargin = spacerScope.margins.left
                                viewParams.topMargin = spacerScope.margins.top
                                viewParams.rightMargin = spacerScope.margins.right
                                viewParams.bottomMargin = spacerScope.margins.bottom
                            }
                            if (viewParams is FrameLayout.LayoutParams) {
                                viewParams.gravity = spacerScope.gravity
                            }
                            if (viewParams is LinearLayout.LayoutParams) {
                                viewParams.gravity = spacerScope.gravity
                            }
                            layoutParams = viewParams
                            spacerScope.config.invoke(this)
                        }
                        // customViewId is a non-null Int, so the !! inside CustomView cannot fail
                        // here. It must name a layout resource, and mCustonViewCallback must be
                        // assigned, before a THIRD dialog is built, because both are used at build
                        // time.
                        with(builder) { linearLayout.CustomView(customViewId) }
                    }
                    else -> {
                        // Spacer
                        linearLayout.add(View(linearLayout.context)) {
                            val spacerScope = ViewScope(this)
                            // 16dp between the title and the custom view in the SECOND layout.
                            spacerScope.height = dp(16)
                            background = spacerScope.background
                            if (spacerScope.id != -1) {
                                id = spacerScope.id
                            }
                            setPadding(spacerScope.padding.left, spacerScope.padding.top, spacerScope.padding.right, spacerScope.padding.bottom)
                            val viewParams = this.layoutParams
                            viewParams.width = spacerScope.width
                            viewParams.height = spacerScope.height
                            if (viewParams is ViewGroup.MarginLayoutParams) {
                                viewParams.leftMargin = spacerScope.margins.left
                                viewParams.topMargin = spacerScope.margins.top
                                viewParams.rightMargin = spacerScope.margins.right
                                viewParams.bottomMargin = spacerScope.margins.bottom
                            }
                            if (viewParams is FrameLayout.LayoutParams) {
                                viewParams.gravity = spacerScope.gravity
                            }
                            if (viewParams is LinearLayout.LayoutParams) {
                                viewParams.gravity = spacerScope.gravity
                            }
                            layoutParams = viewParams
                            spacerScope.config.invoke(this)
                        }
                        with(builder) { linearLayout.CustomView(customViewId) }
                        // Unlike THIRD, the message comes after the custom view here.
                        with(builder) { linearLayout.Content() }
                    }
                }
            }
        }
        when {
            // One button is shown when either text is empty. Example: primaryText "OK" with
            // secondaryText "" gives one "OK" button. primaryText "" with secondaryText "Cancel"
            // gives one "Cancel" button. Both empty gives one button with empty text. Two buttons
            // appear only when both texts are non-empty.
            builder.primaryText.isNullOrEmpty() || builder.secondaryText.isNullOrEmpty() -> {
                linearLayout.add(JKButton(linearLayout.context)) {
                    val buttonScope = ButtonScope(this)
                    // The primary text is used when set; otherwise the secondary text is shown.
                    buttonScope.text = if (builder.primaryText.isNullOrEmpty()) builder.secondaryText else builder.primaryText
                    buttonScope.gravity = Gravity.CENTER_HORIZONTAL
                    buttonScope.width = ViewGroup.LayoutParams.MATCH_PARENT
                    // Margins in dp are 16 left and right, 20 above and 24 below. The two-button
                    // branch gets the same 20 and 24 from spacers instead of margins.
                    buttonScope.margins = Rect(dp(16), dp(20), dp(16), dp(24))
                    // The click always calls mMainCllback, even when the label came from
                    // secondaryText. The callback, builder.dialog and parentDialog are read only
                    // at click time, so they must be set by then, not at build time. The callback
                    // receives parentDialog, which may be null.
                    buttonScope.onClickListener = View.OnClickListener { builder.mMainCllback.invoke(builder.dialog.parentDialog) }
                    background = buttonScope.background
                    if (buttonScope.id != -1) {
                        id = buttonScope.id
                    }
                    setPadding(buttonScope.padding.left, buttonScope.padding.top, buttonScope.padding.right, buttonScope.padding.bottom)
                    val viewParams = this.layoutParams
                    viewParams.width = buttonScope.width
                    viewParams.height = buttonScope.height
                    if (viewParams is ViewGroup.MarginLayoutParams) {
                        viewParams.leftMargin = buttonScope.margins.left
                        viewParams.topMargin = buttonScope.margins.top
                        viewParams.rightMargin = buttonScope.margins.right
                        viewParams.bottomMargin = buttonScope.margins.bottom
                    }
                    if (viewParams is FrameLayout.LayoutParams) {
                        viewParams.gravity = buttonScope.gravity
                    }
                    if (viewParams is LinearLayout.LayoutParams) {
                        viewParams.gravity = buttonScope.gravity
                    }
                    layoutParams = viewParams
                    // Text gravity, text, size, color, buttonBackground and the listener are
                    // applied after config, so they replace any of those set inside it.
                    // buttonBackground also replaces the scope.background assigned above.
                    buttonScope.config.invoke(this)
                    gravity = buttonScope.textGravity
                    text = buttonScope.text
                    textSize = buttonScope.textSize
                    setTextColor(buttonScope.textColor)
                    background = buttonScope.buttonBackground
                    setOnClickListener(buttonScope.onClickListener)
                }
            }
            else -> {
                // Spacer
                linearLayout.add(View(linearLayout.context)) {
                    val spacerScope = ViewScope(this)
                    // 20dp of space above the button row, matching the single button's top margin.
                    spacerScope.height = dp(20)
                    background = spacerScope.background
                    if (spacerScope.id != -1) {
                        id = spacerScope.id
                    }
                    setPadding(spacerScope.padding.left, spacerScope.padding.top, spacerScope.padding.right, spacerScope.padding.bottom)
                    val viewParams = this.layoutParams
                    viewParams.width = spacerScope.width
                    viewParams.height = spacerScope.height
                    if (viewParams is ViewGroup.MarginLayoutParams) {
                        viewParams.leftMargin = spacerScope.margins.left
                        viewParams.topMargin = spacerScope.margins.top
                        viewParams.rightMargin = spacerScope.margins.right
                        viewParams.bottomMargin = spacerScope.margins.bottom
                    }
                    if (viewParams is FrameLayout.LayoutParams) {
                        viewParams.gravity = spacerScope.gravity
                    }
                    if (viewParams is LinearLayout.LayoutParams) {
                        viewParams.gravity = spacerScope.gravity
                    }
                    layoutParams = viewParams
                    spacerScope.config.invoke(this)
                }
                // The row is created as a named local so its orientation can be set after add
                // returns.
                val buttonRow = LinearLayout(linearLayout.context)
                linearLayout.add(buttonRow) {
                    val rowLayout = this
                    val rowScope = LinearScope(this)
                    rowScope.width = ViewGroup.LayoutParams.MATCH_PARENT
                    background = rowScope.background
                    if (rowScope.id != -1) {
                        id = rowScope.id
                    }
                    setPadding(rowScope.padding.left, rowScope.padding.top, rowScope.padding.right, rowScope.padding.bottom)
                    val rowParams = this.layoutParams
                    rowParams.width = rowScope.width
                    rowParams.height = rowScope.height
                    if (rowParams is ViewGroup.MarginLayoutParams) {
                        rowParams.leftMargin = rowScope.margins.left
                        rowParams.topMargin = rowScope.margins.top
                        rowParams.rightMargin = rowScope.margins.right
                        rowParams.bottomMargin = rowScope.margins.bottom
                    }
                    if (rowParams is FrameLayout.LayoutParams) {
                        rowParams.gravity = rowScope.gravity
                    }
                    if (rowParams is LinearLayout.LayoutParams) {
                        rowParams.gravity = rowScope.gravity
                    }
                    layoutParams = rowParams
                    rowScope.config.invoke(this)
                    // rowScope.orientation applies here, but the HORIZONTAL assignment after this
                    // block replaces it, putting the two buttons side by side.
                    orientation = rowScope.orientation
                    add(JKButton(context)) {
                        val buttonScope = ButtonScope(this)
                        // The secondary button is added first, so it sits on the left and the
                        // primary button on the right.
                        buttonScope.text = builder.secondaryText
                        // dialogType is read at build time, so builder.dialog must be initialized
                        // before invoke whenever both texts are set. Its Int value is used
                        // directly as each button's layout width.
                        buttonScope.width = builder.dialog.dialogType
                        // Secondary clicks go to mSecondaryCllback, which is read only when the
                        // button is clicked.
                        buttonScope.onClickListener = View.OnClickListener { builder.mSecondaryCllback.invoke(builder.dialog.parentDialog) }
                        // Margins of 12 outer and 4 inner on each button leave 12dp at the row
                        // edges and 4 + 4 = 8dp between the buttons.
                        buttonScope.margins = Rect(dp(12), dp(0), dp(4), dp(0))
                        // Green text and the stroked green background are set only on the
                        // secondary button; the primary button keeps the ButtonScope values.
                        buttonScope.textColor = Color.parseColor("#09A358")
                        buttonScope.buttonBackground = ContextCompat.getDrawable(rowLayout.context, R.drawable.jkui_defult_btn_background_stroke_green)
                        background = buttonScope.background
                        if (buttonScope.id != -1) {
                            id = buttonScope.id
                        }
                        setPadding(buttonScope.padding.left, buttonScope.padding.top, buttonScope.padding.right, buttonScope.padding.bottom)
                        val viewParams = this.layoutParams
                        viewParams.width = buttonScope.width
                        viewParams.height = buttonScope.height
                        if (viewParams is ViewGroup.MarginLayoutParams) {
                            viewParams.leftMargin = buttonScope.margins.left
                            viewParams.topMargin = buttonScope.margins.top
                            viewParams.rightMargin = buttonScope.margins.right
                            viewParams.bottomMargin = buttonScope.margins.bottom
                        }
                        if (viewParams is FrameLayout.LayoutParams) {
                            viewParams.gravity = buttonScope.gravity
                        }
                        if (viewParams is LinearLayout.LayoutParams) {
                            viewParams.gravity = buttonScope.gravity
                        }
                        layoutParams = viewParams
                        buttonScope.config.invoke(this)
                        gravity = buttonScope.textGravity
                        text = buttonScope.text
                        textSize = buttonScope.textSize
                        setTextColor(buttonScope.textColor)
                        background = buttonScope.buttonBackground
                        setOnClickListener(buttonScope.onClickListener)
                    }
                    add(JKButton(context)) {
                        val buttonScope = ButtonScope(this)
                        buttonScope.text = builder.primaryText
                        buttonScope.width = builder.dialog.dialogType
                        buttonScope.margins = Rect(dp(4), dp(0), dp(12), dp(0))
                        buttonScope.onClickListener = View.OnClickListener { builder.mMainCllback.invoke(builder.dialog.parentDialog) }
                        background = buttonScope.background
                        if (buttonScope.id != -1) {
                            id = buttonScope.id
                        }
                        setPadding(buttonScope.padding.left, buttonScope.padding.top, buttonScope.padding.right, buttonScope.padding.bottom)
                        val viewParams = this.layoutParams
                        viewParams.width = buttonScope.width
                        viewParams.height = buttonScope.height
                        if (viewParams is ViewGroup.MarginLayoutParams) {
                            viewParams.leftMargin = buttonScope.margins.left
                            viewParams.topMargin = buttonScope.margins.top
                            viewParams.rightMargin = buttonScope.margins.right
                            viewParams.bottomMargin = buttonScope.margins.bottom
                        }
                        if (viewParams is FrameLayout.LayoutParams) {
                            viewParams.gravity = buttonScope.gravity
                        }
                        if (viewParams is LinearLayout.LayoutParams) {
                            viewParams.gravity = buttonScope.gravity
                        }
                        layoutParams = viewParams
                        buttonScope.config.invoke(this)
                        gravity = buttonScope.textGravity
                        text = buttonScope.text
                        textSize = buttonScope.textSize
                        setTextColor(buttonScope.textColor)
                        background = buttonScope.buttonBackground
                        setOnClickListener(buttonScope.onClickListener)
                    }
                }
                // This is set after the add block so it replaces the rowScope.orientation applied
                // inside it.
                buttonRow.orientation = LinearLayout.HORIZONTAL
                // Spacer
                linearLayout.add(View(linearLayout.context)) {
                    val spacerScope = ViewScope(this)
                    // 24dp below the row, matching the single button's bottom margin.
                    spacerScope.height = dp(24)
                    background = spacerScope.background
                    if (spacerScope.id != -1) {
                        id = spacerScope.id
                    }
                    setPadding(spacerScope.padding.left, spacerScope.padding.top, spacerScope.padding.right, spacerScope.padding.bottom)
                    val viewParams = this.layoutParams
                    viewParams.width = spacerScope.width
                    viewParams.height = spacerScope.height
                    if (viewParams is ViewGroup.MarginLayoutParams) {
                        viewParams.leftMargin = spacerScope.margins.left
                        viewParams.topMargin = spacerScope.margins.top
                        viewParams.rightMargin = spacerScope.margins.right
                        viewParams.bottomMargin = spacerScope.margins.bottom
                    }
                    if (viewParams is FrameLayout.LayoutParams) {
                        viewParams.gravity = spacerScope.gravity
                    }
                    if (viewParams is LinearLayout.LayoutParams) {
                        viewParams.gravity = spacerScope.gravity
                    }
                    layoutParams = viewParams
                    spacerScope.config.invoke(this)
                }
            }
        }
    }
}
