/*
 * Builds an icon dialog whose content is one vertical column: a title and an icon placed by
 * IconPosition, a subtitle, then one or two buttons. Callers chain DialogBuilder setters, call
 * build() to create a fresh JKIconDialog and fill it through addContent, then call show(); both
 * show() and dismissDialog() act on whichever dialog build() made last. Every child view follows
 * the same steps: a scope object collects settings, then the block copies them onto the view and
 * its layout params and runs the scope's onApply hook. Button clicks pass the builder's owning
 * JKIconDialog to the caller's callback, not the dialog that was built.
 */
package com.ixrovo.support.ui.widget.dialog

import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.ixrovo.support.ui.util.ButtonScope
import com.ixrovo.support.ui.util.ImageScope
import com.ixrovo.support.ui.util.LinearScope
import com.ixrovo.support.ui.util.ResourceUtil
import com.ixrovo.support.ui.util.TextScope
import com.ixrovo.support.ui.util.ViewScope
import com.ixrovo.support.ui.util.add
import com.ixrovo.support.ui.util.dp
import com.ixrovo.support.ui.widget.JKButton
import com.ixrovo.support.ui.widget.textview.JKSpecialCenterTextView

/**
 * Description: 大图标弹框
 */
class JKIconDialog protected constructor() : JKBaseDialog(null, 0) {

    enum class IconSize {
        SMALL, BIG, MINI
    }

    /**
     * Chooses the header in build(): TOP puts the icon above the title, TITLE_LEFT puts icon and
     * title side by side in one row, and any other value, MIDDLE here, reaches the final else and
     * puts the title above the icon.
     */
    enum class IconPosition {
        TOP, MIDDLE, TITLE_LEFT;
    }

    /**
     * build() sets this on each dialog it creates to the JKIconDialog that owns the builder.
     * Button callbacks receive this value, so they act on the owner rather than on the built
     * instance.
     */
    var parentDialog: JKIconDialog? = null
    /**
     * Copied into each dialog that build() creates, where it becomes the width of both buttons in
     * the two-button row; the single-button layout does not read it. Defaults to 0.
     */
    var dialogWidth: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * An inner class, so each builder belongs to a JKIconDialog instance. That owner is what
     * build() stores as parentDialog and whose dialogWidth it copies. The setters only record
     * values and return the builder for chaining; nothing changes on screen until build() and
     * show() run.
     */
    inner class DialogBuilder {
        /**
         * Drawable for the icon, used only while iconUrl is empty; build() resolves it through
         * ContextCompat.getDrawable.
         */
        @DrawableRes
        var iconRes: Int = 0
        /**
         * When non-empty, this takes precedence over iconRes, and build() loads the icon through
         * ResourceUtil.loadImage instead of a resource drawable.
         */
        var iconUrl: String = ""
        var title: String = ""
        var subtitle: String = ""
        /**
         * positiveText and negativeText together choose the button layout. When both are non-empty
         * there are two buttons; otherwise there is one button showing positiveText, or
         * negativeText when positiveText is empty.
         */
        var positiveText: String = ""
        var negativeText: String = ""
        /**
         * Passed unchanged as both the width and the height of the icon's scope, so the icon is
         * square in every position.
         */
        var iconSize: Int = 0
        var iconPosition: IconPosition = IconPosition.TOP

        /**
         * Must be set through mainButton() before the main button is clicked. The single-button
         * layout calls this callback when set, and falls back to the secondary one otherwise.
         * Reading an unset lateinit throws UninitializedPropertyAccessException.
         */
        lateinit var mMainCllback: (JKIconDialog?) -> Unit
        /**
         * Set through secondaryButton(). The left button of the two-button layout calls it, and
         * the single-button layout calls it when mMainCllback was never set; if neither callback
         * is set, clicking the single button throws.
         */
        lateinit var mSecondaryCllback: (JKIconDialog?) -> Unit

        /**
         * Margins of the subtitle, passed straight to its scope; the default empty Rect gives zero
         * margins. The Rect is stored by reference, so changing it after margin() but before
         * build() still takes effect.
         */
        var margin: Rect = Rect()
        /**
         * Resolved with ContextCompat.getDrawable and used as the main button's background, only
         * in the two-button layout.
         */
        @ColorRes var confirmColorRes: Int = 0
        /**
         * Background of the secondary button, resolved the same way as confirmColorRes and also
         * read only in the two-button layout.
         */
        @ColorRes var cancelColorRes: Int = 0

        /**
         * Holds the dialog from the latest build(). show() and dismissDialog() read it, so calling
         * either before build() throws UninitializedPropertyAccessException.
         */
        private lateinit var dialog: JKIconDialog

        fun iconRes(@DrawableRes res: Int): DialogBuilder {
            this.iconRes = res
            return this
        }

        fun iconUrl(url: String): DialogBuilder {
            this.iconUrl = url
            return this
        }

        fun iconSize(size: Int): DialogBuilder {
            this.iconSize = size
            return this
        }

        fun title(title: String): DialogBuilder {
            this.title = title
            return this
        }

        fun subtitle(subtitle: String): DialogBuilder {
            this.subtitle = subtitle
            return this
        }

        /**
         * Records the main button's text, background resource and callback without rebuilding. The
         * text and background appear only when build() runs next.
         */
        fun mainButton(
                title: String,
                colorRes: Int,
                callback: (JKIconDialog?) -> Unit
        ): DialogBuilder {
            this.confirmColorRes = colorRes
            this.positiveText = title
            this.mMainCllback = callback
            return this
        }

        /**
         * The build() call replaces the stored dialog with a new instance. The dialog already on
         * screen is neither dismissed nor updated, and the new one needs its own show().
         */
        fun changeMainButton(title: String, colorRes: Int, callback: (JKIconDialog?) -> Unit) {
            mainButton(title, colorRes, callback)
            build()
        }

        /**
         * Counterpart of mainButton() for the secondary (negative) button; it also waits for
         * build() before anything is shown.
         */
        fun secondaryButton(
                title: String,
                colorRes: Int,
                callback: (JKIconDialog?) -> Unit
        ): DialogBuilder {
            this.cancelColorRes = colorRes
            this.negativeText = title
            this.mSecondaryCllback = callback
            return this
        }

        /**
         * Same rebuild behaviour as changeMainButton: a new dialog replaces the stored one, and
         * the old one is left as it is.
         */
        fun changeSecondaryButton(title: String, colorRes: Int, callback: (JKIconDialog?) -> Unit) {
            secondaryButton(title, colorRes, callback)
            build()
        }

        fun iconPosition(iconPosition: IconPosition): DialogBuilder {
            this.iconPosition = iconPosition
            return this
        }

        fun margin(rect: Rect): DialogBuilder {
            this.margin = rect
            return this
        }

        /**
         * Dismisses the most recently built dialog. build() must have run first.
         */
        fun dismissDialog(): DialogBuilder {
            dialog.dismiss()
            return this;
        }

        /**
         * Creates a new JKIconDialog on every call, so views are never reused between builds.
         * Builder fields are read when the addContent lambda runs, while the click lambdas read
         * the callbacks and dialog.parentDialog only when a button is clicked. As a result, a
         * later mainButton() call changes what an existing button does, but not its label.
         */
        fun build(): DialogBuilder {
            dialog = JKIconDialog()
            // Button callbacks use this owner reference.
            dialog.parentDialog = this@JKIconDialog
            // Set before addContent so that the button row, which reads dialog.dialogWidth, sees
            // the owner's value.
            dialog.dialogWidth = this@JKIconDialog.dialogWidth
            dialog.addContent {
                // Root column of the content. Its scope asks only for horizontal centering, which
                // is applied below as layout gravity within whatever parent addContent provides.
                add(LinearLayout(context)) container@{
                    // Each view gets its own scope. Values set on a scope take effect only when
                    // the lines below copy them onto the view.
                    val scope = LinearScope(this)
                    scope.setGravity(Gravity.CENTER_HORIZONTAL)
                    // apply the collected scope settings to the view
                    background = scope.getViewBackground()
                    // An id of -1 means the scope holds no id, so the view keeps the id it already
                    // has.
                    if (scope.getId() != -1) {
                        id = scope.getId()
                    }
                    setPadding(scope.getPadding().left, scope.getPadding().top, scope.getPadding().right, scope.getPadding().bottom)
                    // params is used without a null check, so the view must already carry layout
                    // params when this block runs.
                    val params = layoutParams
                    params.width = scope.getWidth()
                    params.height = scope.getHeight()
                    // Margins are applied only when the parent produced MarginLayoutParams; other
                    // param types keep their defaults.
                    if (params is ViewGroup.MarginLayoutParams) {
                        params.leftMargin = scope.getMargins().left
                        params.topMargin = scope.getMargins().top
                        params.rightMargin = scope.getMargins().right
                        params.bottomMargin = scope.getMargins().bottom
                    }
                    // FrameLayout.LayoutParams and LinearLayout.LayoutParams are unrelated
                    // classes, so at most one of these two branches sets gravity, and any other
                    // param type gets none.
                    if (params is FrameLayout.LayoutParams) {
                        params.gravity = scope.getGravity()
                    }
                    if (params is LinearLayout.LayoutParams) {
                        params.gravity = scope.getGravity()
                    }
                    // Assigning the params back goes through setLayoutParams, which requests a new
                    // layout using the changed size and margins.
                    layoutParams = params
                    // onApply runs after the scope values are copied, so it can override any of
                    // them. The orientation assignment after it runs last and wins over onApply
                    // for that property.
                    scope.getOnApply().invoke(this)
                    orientation = scope.getOrientation()

                    // TITLE_LEFT: a single row placed 24.dp below the top, holding the icon
                    // followed by the title, both centred vertically.
                    if (iconPosition == IconPosition.TITLE_LEFT) {
                        add(LinearLayout(context)) {
                            // This block's scope and params shadow the outer ones, so these lines
                            // change only the row itself.
                            val scope = LinearScope(this)
                            scope.setWidth(FrameLayout.LayoutParams.WRAP_CONTENT)
                            scope.setMargins(Rect(0, 24.dp, 0, 0))
                            scope.setGravity(Gravity.CENTER_HORIZONTAL)
                            scope.setOrientation(this@container.horizontalFadingEdgeLength)
                            background = scope.getViewBackground()
                            if (scope.getId() != -1) {
                                id = scope.getId()
                            }
                            setPadding(scope.getPadding().left, scope.getPadding().top, scope.getPadding().right, scope.getPadding().bottom)
                            val params = layoutParams
                            params.width = scope.getWidth()
                            params.height = scope.getHeight()
                            if (params is ViewGroup.MarginLayoutParams) {
                                params.leftMargin = scope.getMargins().left
                                params.topMargin = scope.getMargins().top
                                params.rightMargin = scope.getMargins().right
                                params.bottomMargin = scope.getMargins().bottom
                            }
                            if (params is FrameLayout.LayoutParams) {
                                params.gravity = scope.getGravity()
                            }
                            if (params is LinearLayout.LayoutParams) {
                                params.gravity = scope.getGravity()
                            }
                            layoutParams = params
                            scope.getOnApply().invoke(this)
                            // Whatever orientation the scope holds is replaced once the block
                            // finishes. LinearLayout.HORIZONTAL is then assigned to the value add
                            // returns, and that is what places the icon and title side by side.
                            orientation = scope.getOrientation()

                            // Icon in the row: iconSize square, with CENTER_VERTICAL lining it up
                            // with the title text.
                            add(ImageView(context)) {
                                val scope = ImageScope(this)
                                scope.setWidth(iconSize)
                                scope.setHeight(iconSize)
                                scope.setGravity(Gravity.CENTER_VERTICAL)
                                // Only one of the scope's drawable or URL is set here. As a
                                // result, only one of the two steps at the end of the block does
                                // anything: setImageDrawable for a resource, or loadImage for a
                                // URL.
                                if (!iconUrl.isNullOrEmpty()) scope.setImageUrl(iconUrl)
                                else scope.setDrawable(ContextCompat.getDrawable(context, iconRes))
                                background = scope.getViewBackground()
                                if (scope.getId() != -1) {
                                    id = scope.getId()
                                }
                                setPadding(scope.getPadding().left, scope.getPadding().top, scope.getPadding().right, scope.getPadding().bottom)
                                val params = layoutParams
                                params.width = scope.getWidth()
                                params.height = scope.getHeight()
                                if (params is ViewGroup.MarginLayoutParams) {
                                    params.leftMargin = scope.getMargins().left
                                    params.topMargin = scope.getMargins().top
                                    params.rightMargin = scope.getMargins().right
                                    params.bottomMargin = scope.getMargins().bottom
                                }
                                if (params is FrameLayout.LayoutParams) {
                                    params.gravity = scope.getGravity()
                                }
                                if (params is LinearLayout.LayoutParams) {
                                    params.gravity = scope.getGravity()
                                }
                                layoutParams = params
                                scope.getOnApply().invoke(this)
                                scaleType = scope.getScaleType()
                                val drawable = scope.getDrawable()
                                if (drawable != null) {
                                    setImageDrawable(drawable)
                                }
                                // A URL is loaded with the scope's placeholder and error
                                // resources. Because the load is started after any drawable is
                                // set, a URL would take effect last.
                                val url = scope.getImageUrl()
                                if (url != null) {
                                    ResourceUtil.loadImage(context, this, url, scope.getPlaceholderRes(), scope.getErrorRes())
                                }
                            }

                            // Title next to the icon: wrap-content width, a 9.dp gap on each side
                            // and an 18 text size in a fixed color.
                            add(JKSpecialCenterTextView(context)) {
                                val scope = TextScope(this)
                                scope.setWidth(FrameLayout.LayoutParams.WRAP_CONTENT)
                                scope.setGravity(Gravity.CENTER_VERTICAL)
                                scope.setMargins(Rect(9.dp, 0, 9.dp, 0))
                                scope.setText(title)
                                scope.setTextColor(Color.parseColor("#333333"))
                                scope.setTextSize(18f)
                                background = scope.getViewBackground()
                                if (scope.getId() != -1) {
                                    id = scope.getId()
                                }
                                setPadding(scope.getPadding().left, scope.getPadding().top, scope.getPadding().right, scope.getPadding().bottom)
                                val params = layoutParams
                                params.width = scope.getWidth()
                                params.height = scope.getHeight()
                                if (params is ViewGroup.MarginLayoutParams) {
                                    params.leftMargin = scope.getMargins().left
                                    params.topMargin = scope.getMargins().top
                                    params.rightMargin = scope.getMargins().right
                                    params.bottomMargin = scope.getMargins().bottom
                                }
                                if (params is FrameLayout.LayoutParams) {
                                    params.gravity = scope.getGravity()
                                }
                                if (params is LinearLayout.LayoutParams) {
                                    params.gravity = scope.getGravity()
                                }
                                layoutParams = params
                                scope.getOnApply().invoke(this)
                                text = scope.getText()
                                // Assigning TextView.textSize uses sp units, so 18f means 18sp.
                                textSize = scope.getTextSize()
                                setTextColor(scope.getTextColor())
                            }
                        }.orientation = LinearLayout.HORIZONTAL
                    } else if (iconPosition == IconPosition.TOP) {
                        // TOP: the icon comes first, centred horizontally and 24.dp from the top,
                        // and the title follows 24.dp below it.
                        add(ImageView(context)) {
                            val scope = ImageScope(this)
                            scope.setWidth(iconSize)
                            scope.setHeight(iconSize)
                            if (!iconUrl.isNullOrEmpty()) scope.setImageUrl(iconUrl)
                            else scope.setDrawable(ContextCompat.getDrawable(context, iconRes))
                            scope.setGravity(Gravity.CENTER_HORIZONTAL)
                            scope.setMargins(Rect(0, 24.dp, 0, 0))
                            background = scope.getViewBackground()
                            if (scope.getId() != -1) {
                                id = scope.getId()
                            }
                            setPadding(scope.getPadding().left, scope.getPadding().top, scope.getPadding().right, scope.getPadding().bottom)
                            val params = layoutParams
                            params.width = scope.getWidth()
                            params.height = scope.getHeight()
                            if (params is ViewGroup.MarginLayoutParams) {
                                params.leftMargin = scope.getMargins().left
                                params.topMargin = scope.getMargins().top
                                params.rightMargin = scope.getMargins().right
                                params.bottomMargin = scope.getMargins().bottom
                            }
                            if (params is FrameLayout.LayoutParams) {
                                params.gravity = scope.getGravity()
                            }
                            if (params is LinearLayout.LayoutParams) {
                                params.gravity = scope.getGravity()
                            }
                            layoutParams = params
                            scope.getOnApply().invoke(this)
                            scaleType = scope.getScaleType()
                            val drawable = scope.getDrawable()
                            if (drawable != null) {
                                setImageDrawable(drawable)
                            }
                            val url = scope.getImageUrl()
                            if (url != null) {
                                ResourceUtil.loadImage(context, this, url, scope.getPlaceholderRes(), scope.getErrorRes())
                            }
                        }

                        // Title under the icon, with 16.dp side margins that keep long text away
                        // from the column edges.
                        add(JKSpecialCenterTextView(context)) {
                            val scope = TextScope(this)
                            scope.setGravity(Gravity.CENTER_HORIZONTAL)
                            scope.setMargins(Rect(16.dp, 24.dp, 16.dp, 0))
                            scope.setText(title)
                            scope.setTextColor(Color.parseColor("#333333"))
                            scope.setTextSize(18f)
                            background = scope.getViewBackground()
                            if (scope.getId() != -1) {
                                id = scope.getId()
                            }
                            setPadding(scope.getPadding().left, scope.getPadding().top, scope.getPadding().right, scope.getPadding().bottom)
                            val params = layoutParams
                            params.width = scope.getWidth()
                            params.height = scope.getHeight()
                            if (params is ViewGroup.MarginLayoutParams) {
                                params.leftMargin = scope.getMargins().left
                                params.topMargin = scope.getMargins().top
                                params.rightMargin = scope.getMargins().right
                                params.bottomMargin = scope.getMargins().bottom
                            }
                            if (params is FrameLayout.LayoutParams) {
                                params.gravity = scope.getGravity()
                            }
                            if (params is LinearLayout.LayoutParams) {
                                params.gravity = scope.getGravity()
                            }
                            layoutParams = params
                            scope.getOnApply().invoke(this)
                            text = scope.getText()
                            textSize = scope.getTextSize()
                            setTextColor(scope.getTextColor())
                            // Unlike the TITLE_LEFT title, this title also takes its single-line
                            // mode from the scope.
                            setSingleLine(scope.getSingleLine())
                        }
                    } else {
                        // Remaining positions, MIDDLE in practice: the title comes first, then the
                        // icon 20.dp below it, so the icon sits between the title and the
                        // subtitle.
                        add(JKSpecialCenterTextView(context)) {
                            val scope = TextScope(this)
                            scope.setGravity(Gravity.CENTER_HORIZONTAL)
                            scope.setMargins(Rect(16.dp, 24.dp, 16.dp, 0))
                            scope.setText(title)
                            scope.setTextColor(Color.parseColor("#333333"))
                            scope.setTextSize(18f)
                            background = scope.getViewBackground()
                            if (scope.getId() != -1) {
                                id = scope.getId()
                            }
                            setPadding(scope.getPadding().left, scope.getPadding().top, scope.getPadding().right, scope.getPadding().bottom)
                            val params = layoutParams
                            params.width = scope.getWidth()
                            params.height = scope.getHeight()
                            if (params is ViewGroup.MarginLayoutParams) {
                                params.leftMargin = scope.getMargins().left
                                params.topMargin = scope.getMargins().top
                                params.rightMargin = scope.getMargins().right
                                params.bottomMargin = scope.getMargins().bottom
                            }
                            if (params is FrameLayout.LayoutParams) {
                                params.gravity = scope.getGravity()
                            }
                            if (params is LinearLayout.LayoutParams) {
                                params.gravity = scope.getGravity()
                            }
                            layoutParams = params
                            scope.getOnApply().invoke(this)
                            text = scope.getText()
                            textSize = scope.getTextSize()
                            setTextColor(scope.getTextColor())
                            setSingleLine(scope.getSingleLine())
                        }

                        add(ImageView(context)) {
                            val scope = ImageScope(this)
                            scope.setWidth(iconSize)
                            scope.setHeight(iconSize)
                            if (!iconUrl.isNullOrEmpty()) scope.setImageUrl(iconUrl)
                            else scope.setDrawable(ContextCompat.getDrawable(context, iconRes))
                            scope.setGravity(Gravity.CENTER_HORIZONTAL)
                            scope.setMargins(Rect(0, 20.dp, 0, 0))
                            background = scope.getViewBackground()
                            if (scope.getId() != -1) {
                                id = scope.getId()
                            }
                            setPadding(scope.getPadding().left, scope.getPadding().top, scope.getPadding().right, scope.getPadding().bottom)
                            val params = layoutParams
                            params.width = scope.getWidth()
                            params.height = scope.getHeight()
                            if (params is ViewGroup.MarginLayoutParams) {
                                params.leftMargin = scope.getMargins().left
                                params.topMargin = scope.getMargins().top
                                params.rightMargin = scope.getMargins().right
                                params.bottomMargin = scope.getMargins().bottom
                            }
                            if (params is FrameLayout.LayoutParams) {
                                params.gravity = scope.getGravity()
                            }
                            if (params is LinearLayout.LayoutParams) {
                                params.gravity = scope.getGravity()
                            }
                            layoutParams = params
                            scope.getOnApply().invoke(this)
                            scaleType = scope.getScaleType()
                            val drawable = scope.getDrawable()
                            if (drawable != null) {
                                setImageDrawable(drawable)
                            }
                            val url = scope.getImageUrl()
                            if (url != null) {
                                ResourceUtil.loadImage(context, this, url, scope.getPlaceholderRes(), scope.getErrorRes())
                            }
                        }
                    }

                    // The subtitle is added for every position, even when the text is empty. It
                    // uses a 14sp size and its own fixed color, and its margins come only from
                    // margin().
                    add(JKSpecialCenterTextView(context)) {
                        val scope = TextScope(this)
                        scope.setGravity(Gravity.CENTER_HORIZONTAL)
                        scope.setMargins(margin)
                        scope.setTextSize(14f)
                        scope.setTextColor(Color.parseColor("#666666"))
                        scope.setText(subtitle)
                        background = scope.getViewBackground()
                        if (scope.getId() != -1) {
                            id = scope.getId()
                        }
                        setPadding(scope.getPadding().left, scope.getPadding().top, scope.getPadding().right, scope.getPadding().bottom)
                        val params = layoutParams
                        params.width = scope.getWidth()
                        params.height = scope.getHeight()
                        if (params is ViewGroup.MarginLayoutParams) {
                            params.leftMargin = scope.getMargins().left
                            params.topMargin = scope.getMargins().top
                            params.rightMargin = scope.getMargins().right
                            params.bottomMargin = scope.getMargins().bottom
                        }
                        if (params is FrameLayout.LayoutParams) {
                            params.gravity = scope.getGravity()
                        }
                        if (params is LinearLayout.LayoutParams) {
                            params.gravity = scope.getGravity()
                        }
                        layoutParams = params
                        scope.getOnApply().invoke(this)
                        text = scope.getText()
                        textSize = scope.getTextSize()
                        setTextColor(scope.getTextColor())
                        setSingleLine(scope.getSingleLine())
                    }
                    // Both texts must be non-empty for two buttons. Example: positiveText "OK"
                    // with negativeText "" fails this test, so the single-button layout below
                    // shows "OK".
                    if (!positiveText.isNullOrEmpty() && !negativeText.isNullOrEmpty()) {
                        // 20.dp spacer between the subtitle and the button row; its width is left
                        // at the scope's default.
                        add(View(context)) {
                            val scope = ViewScope(this)
                            scope.setHeight(20.dp)
                            background = scope.getViewBackground()
                            if (scope.getId() != -1) {
                                id = scope.getId()
                            }
                            setPadding(scope.getPadding().left, scope.getPadding().top, scope.getPadding().right, scope.getPadding().bottom)
                            val params = layoutParams
                            params.width = scope.getWidth()
                            params.height = scope.getHeight()
                            if (params is ViewGroup.MarginLayoutParams) {
                                params.leftMargin = scope.getMargins().left
                                params.topMargin = scope.getMargins().top
                                params.rightMargin = scope.getMargins().right
                                params.bottomMargin = scope.getMargins().bottom
                            }
                            if (params is FrameLayout.LayoutParams) {
                                params.gravity = scope.getGravity()
                            }
                            if (params is LinearLayout.LayoutParams) {
                                params.gravity = scope.getGravity()
                            }
                            layoutParams = params
                            scope.getOnApply().invoke(this)
                        }
                        // Button row. A width of -1 equals MATCH_PARENT, so the row spans the
                        // column.
                        add(LinearLayout(context)) {
                            val scope = LinearScope(this)
                            scope.setWidth(-1)
                            background = scope.getViewBackground()
                            if (scope.getId() != -1) {
                                id = scope.getId()
                            }
                            setPadding(scope.getPadding().left, scope.getPadding().top, scope.getPadding().right, scope.getPadding().bottom)
                            val params = layoutParams
                            params.width = scope.getWidth()
                            params.height = scope.getHeight()
                            if (params is ViewGroup.MarginLayoutParams) {
                                params.leftMargin = scope.getMargins().left
                                params.topMargin = scope.getMargins().top
                                params.rightMargin = scope.getMargins().right
                                params.bottomMargin = scope.getMargins().bottom
                            }
                            if (params is FrameLayout.LayoutParams) {
                                params.gravity = scope.getGravity()
                            }
                            if (params is LinearLayout.LayoutParams) {
                                params.gravity = scope.getGravity()
                            }
                            layoutParams = params
                            scope.getOnApply().invoke(this)
                            // This orientation is replaced after the block by the HORIZONTAL
                            // assignment on add's result, which puts the two buttons side by side.
                            orientation = scope.getOrientation()

                            // Secondary button on the left, with a fixed text color and a
                            // background from cancelColorRes.
                            add(JKButton(context)) {
                                val scope = ButtonScope(this)
                                scope.setText(negativeText)
                                // Both buttons use dialogWidth, so the row needs 2 × dialogWidth
                                // plus 32.dp of margins: 12+4 on this button and 4+12 on the
                                // other.
                                scope.setWidth(dialog.dialogWidth)
                                // The lambda reads mSecondaryCllback and dialog.parentDialog at
                                // click time, so it passes the owner recorded in the newest
                                // dialog. It throws if secondaryButton() was never called.
                                scope.setOnClickListener {
                                    mSecondaryCllback(dialog.parentDialog)
                                }
                                scope.setMargins(Rect(12.dp, 0.dp, 4.dp, 0.dp))
                                scope.setTextColor(Color.parseColor("#09A358"))
                                scope.setBackground(ContextCompat.getDrawable(context, cancelColorRes))
                                background = scope.getViewBackground()
                                if (scope.getId() != -1) {
                                    id = scope.getId()
                                }
                                setPadding(scope.getPadding().left, scope.getPadding().top, scope.getPadding().right, scope.getPadding().bottom)
                                val params = layoutParams
                                params.width = scope.getWidth()
                                params.height = scope.getHeight()
                                if (params is ViewGroup.MarginLayoutParams) {
                                    params.leftMargin = scope.getMargins().left
                                    params.topMargin = scope.getMargins().top
                                    params.rightMargin = scope.getMargins().right
                                    params.bottomMargin = scope.getMargins().bottom
                                }
                                if (params is FrameLayout.LayoutParams) {
                                    params.gravity = scope.getGravity()
                                }
                                if (params is LinearLayout.LayoutParams) {
                                    params.gravity = scope.getGravity()
                                }
                                layoutParams = params
                                scope.getOnApply().invoke(this)
                                gravity = scope.getContentGravity()
                                text = scope.getText()
                                textSize = scope.getTextSize()
                                setTextColor(scope.getTextColor())
                                // background is assigned twice in this block: first the scope's
                                // view background, then the button background from cancelColorRes.
                                // The second assignment is the one that stays.
                                background = scope.getBackground()
                                // The listener is attached after onApply, so a listener set inside
                                // onApply is replaced here.
                                setOnClickListener(scope.getOnClickListener())
                            }

                            // Main button on the right, mirroring the secondary one with
                            // 4.dp/12.dp margins. Its text color stays at the scope default, and
                            // its background comes from confirmColorRes.
                            add(JKButton(context)) {
                                val scope = ButtonScope(this)
                                scope.setText(positiveText)
                                scope.setWidth(dialog.dialogWidth)
                                scope.setMargins(Rect(4.dp, 0.dp, 12.dp, 0.dp))
                                // This layout has no fallback, so a click throws if mainButton()
                                // was never called.
                                scope.setOnClickListener {
                                    mMainCllback(dialog.parentDialog)
                                }
                                scope.setBackground(ContextCompat.getDrawable(context, confirmColorRes))
                                background = scope.getViewBackground()
                                if (scope.getId() != -1) {
                                    id = scope.getId()
                                }
                                setPadding(scope.getPadding().left, scope.getPadding().top, scope.getPadding().right, scope.getPadding().bottom)
                                val params = layoutParams
                                params.width = scope.getWidth()
                                params.height = scope.getHeight()
                                if (params is ViewGroup.MarginLayoutParams) {
                                    params.leftMargin = scope.getMargins().left
                                    params.topMargin = scope.getMargins().top
                                    params.rightMargin = scope.getMargins().right
                                    params.bottomMargin = scope.getMargins().bottom
                                }
                                if (params is FrameLayout.LayoutParams) {
                                    params.gravity = scope.getGravity()
                                }
                                if (params is LinearLayout.LayoutParams) {
                                    params.gravity = scope.getGravity()
                                }
                                layoutParams = params
                                scope.getOnApply().invoke(this)
                                gravity = scope.getContentGravity()
                                text = scope.getText()
                                textSize = scope.getTextSize()
                                setTextColor(scope.getTextColor())
                                background = scope.getBackground()
                                setOnClickListener(scope.getOnClickListener())
                            }
                        }.orientation = LinearLayout.HORIZONTAL

                        // 24.dp spacer below the button row, giving the bottom spacing for the
                        // two-button layout.
                        add(View(context)) {
                            val scope = ViewScope(this)
                            scope.setHeight(24.dp)
                            background = scope.getViewBackground()
                            if (scope.getId() != -1) {
                                id = scope.getId()
                            }
                            setPadding(scope.getPadding().left, scope.getPadding().top, scope.getPadding().right, scope.getPadding().bottom)
                            val params = layoutParams
                            params.width = scope.getWidth()
                            params.height = scope.getHeight()
                            if (params is ViewGroup.MarginLayoutParams) {
                                params.leftMargin = scope.getMargins().left
                                params.topMargin = scope.getMargins().top
                                params.rightMargin = scope.getMargins().right
                                params.bottomMargin = scope.getMargins().bottom
                            }
                            if (params is FrameLayout.LayoutParams) {
                                params.gravity = scope.getGravity()
                            }
                            if (params is LinearLayout.LayoutParams) {
                                params.gravity = scope.getGravity()
                            }
                            layoutParams = params
                            scope.getOnApply().invoke(this)
                        }
                    } else {
                        // Single-button layout: a full-width button (width -1, i.e. MATCH_PARENT)
                        // with 16.dp side margins, 20.dp above and 24.dp below, so it needs no
                        // spacer views. Its background stays at the scope default because neither
                        // color resource is read here.
                        add(JKButton(context)) {
                            val scope = ButtonScope(this)
                            // Falls back to negativeText when positiveText is empty; when both are
                            // empty, the button shows an empty label.
                            scope.setText(if (positiveText.isNullOrEmpty()) negativeText else positiveText)
                            scope.setGravity(Gravity.CENTER_HORIZONTAL)
                            scope.setWidth(-1)
                            scope.setMargins(Rect(16.dp, 20.dp, 16.dp, 24.dp))
                            // Calls mMainCllback when set, otherwise mSecondaryCllback.
                            scope.setOnClickListener {
                                // isInitialized on the property reference tests the lateinit
                                // without throwing. mSecondaryCllback has no such check, so with
                                // neither callback set a click throws.
                                if (this@DialogBuilder::mMainCllback.isInitialized) mMainCllback(dialog.parentDialog)
                                else mSecondaryCllback(dialog.parentDialog)
                            }
                            background = scope.getViewBackground()
                            if (scope.getId() != -1) {
                                id = scope.getId()
                            }
                            setPadding(scope.getPadding().left, scope.getPadding().top, scope.getPadding().right, scope.getPadding().bottom)
                            val params = layoutParams
                            params.width = scope.getWidth()
                            params.height = scope.getHeight()
                            if (params is ViewGroup.MarginLayoutParams) {
                                params.leftMargin = scope.getMargins().left
                                params.topMargin = scope.getMargins().top
                                params.rightMargin = scope.getMargins().right
                                params.bottomMargin = scope.getMargins().bottom
                            }
                            if (params is FrameLayout.LayoutParams) {
                                params.gravity = scope.getGravity()
                            }
                            if (params is LinearLayout.LayoutParams) {
                                params.gravity = scope.getGravity()
                            }
                            layoutParams = params
                            scope.getOnApply().invoke(this)
                            // Content gravity, text size and text color come from ButtonScope
                            // defaults, since only the text and layout values were set on the
                            // scope here.
                            gravity = scope.getContentGravity()
                            text = scope.getText()
                            textSize = scope.getTextSize()
                            setTextColor(scope.getTextColor())
                            background = scope.getBackground()
                            setOnClickListener(scope.getOnClickListener())
                        }
                    }
                }
            }

            // Returns the builder so that show() can follow in the same chain.
            return this
        }

        /**
         * Shows only the dialog from the latest build(); a dialog from an earlier build() is
         * neither shown nor closed.
         */
        fun show() {
            dialog.show()
        }
    }
}
