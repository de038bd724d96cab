/*
 * Builds a feedback panel inside a ConstraintLayout: an icon-font glyph, a title, a content line
 * and up to two buttons, stacked top to bottom in a container created under an inflated layout.
 * Construction first runs loadAttributes, which lets XML attributes override the resource-backed
 * defaults held in the fields. It then runs initView, which copies those field values into child
 * views built in code through the util add helper and the LinearScope, IconFontScope, TextScope
 * and TextVScope holders. Each child follows one order: set values on its scope, copy background,
 * id, padding, size, margins and gravity onto the view, run the scope's ref callback, then apply
 * the text settings. The ref callbacks store the created views in the m-prefixed fields and decide
 * their visibility, and button clicks are forwarded at click time to listeners that callers set
 * later.
 */
package com.ixrovo.support.ui.widget

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.ixrovo.support.ui.R
import com.ixrovo.support.ui.util.IconFontScope
import com.ixrovo.support.ui.util.LinearScope
import com.ixrovo.support.ui.util.TextScope
import com.ixrovo.support.ui.util.TextVScope
import com.ixrovo.support.ui.util.add
import com.ixrovo.support.ui.util.dp
import com.ixrovo.support.ui.widget.textview.JKSpecialCenterTextView

class JKFeedBackView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Hold the views created in initView. Each stays null until that view's ref callback runs.
     * After construction they are the way to change what is shown, because initView reads the
     * configuration fields below only while building.
     */
    var mTitleTextView: TextView? = null
    var mContentTextView: TextView? = null
    var mBtnLeft: TextView? = null
    var mBtnRight: TextView? = null
    var mIconFontView: JKIconFontTextView? = null

    /**
     * Read once: initView copies these values into the child views, so assigning them after the
     * constructor returns does not change the display. loadAttributes replaces the title, content
     * and button strings and the three drawables only when the XML supplies them, while it always
     * reassigns the colors and sizes.
     */
    var toastIconFont: String = ""
    var toastTitle = context.getString(R.string.jkui_feedback_hint)
    var toastContent = context.getString(R.string.jkui_feedback_aux)
    var btnLeftText = context.getString(R.string.jkui_feedback_secondary)
    var btnRightText = context.getString(R.string.jkui_feedback_main)
    var toastTitleColor: Int = ContextCompat.getColor(context, R.color.jkui_main_title)
    var toastContentColor: Int = ContextCompat.getColor(context, R.color.jkui_sub_title)
    var btnLeftTextColor: Int = ContextCompat.getColor(context, R.color.jkui_grass_green)
    var btnRightTextColor: Int = -1
    var toastTitleSize: Float = 18F
    var toastContentSize: Float = 14F
    var btnLeftTextSize: Float = 16F
    var btnRightTextSize: Float = 16F
    var toastIconFontWidth: Int = 55.dp
    var toastIconFontHeight: Int = 55.dp
    var btnLeftTextBackground: Drawable? = ContextCompat.getDrawable(context, R.drawable.jkui_default_left_btn_background_feedback)
    var btnRightTextBackground: Drawable? = ContextCompat.getDrawable(context, R.drawable.jkui_default_right_btn_background_feedback)
    var mMainBackground: Drawable? = ContextCompat.getDrawable(context, R.drawable.jkui_default_feedback_page_background)


    /**
     * These have no default, so reading one before it is assigned throws
     * UninitializedPropertyAccessException. That is why the click wrappers in initView check
     * isInitialized before calling them.
     */
    lateinit var btnLeftClickListener: View.OnClickListener
    lateinit var btnRightClickListener: View.OnClickListener

    /**
     * Kotlin runs property initializers and init blocks in source order. The defaults above are
     * therefore in place before loadAttributes overrides them and before initView reads them; an
     * initializer placed after this block would overwrite the XML values.
     */
    init {
        loadAttributes(attrs)
        initView()
    }

    /**
     * 获取所有自定义属性
     */
    fun loadAttributes(set: AttributeSet?) {
        // Both default-style arguments are 0, so the constructor's defStyleAttr plays no part in
        // these values. set is null when the view is created from code, and then every read below
        // falls back to its default.
        val typeArray = context.obtainStyledAttributes(set, R.styleable.JKFeedBackViewAttr, 0, 0)
        typeArray ?: return
        // A drawable or string attribute replaces its field only when present, so an absent
        // attribute keeps the value from the field initializer.
        typeArray.getDrawable(R.styleable.JKFeedBackViewAttr_mainBackground)?.let {
            mMainBackground = it
        }
        typeArray.getDrawable(R.styleable.JKFeedBackViewAttr_btnLeftTextBackground)?.let {
            btnLeftTextBackground = it
        }

        typeArray.getDrawable(R.styleable.JKFeedBackViewAttr_btnRightTextBackground)?.let {
            btnRightTextBackground = it
        }


        typeArray.getString(R.styleable.JKFeedBackViewAttr_toastTitle)?.let {
            toastTitle = it
        }

        typeArray.getString(R.styleable.JKFeedBackViewAttr_toastContent)?.let {
            toastContent = it
        }

        typeArray.getString(R.styleable.JKFeedBackViewAttr_btnLeftText)?.let {
            btnLeftText = it
        }

        typeArray.getString(R.styleable.JKFeedBackViewAttr_btnRightText)?.let {
            btnRightText = it
        }

        // Colors are assigned unconditionally, with fallbacks equal to their initializers, so a
        // missing attribute gives the same value as before.
        toastTitleColor = typeArray.getColor(R.styleable.JKFeedBackViewAttr_toastTitleColor, ContextCompat.getColor(context, R.color.jkui_main_title))
        toastContentColor = typeArray.getColor(R.styleable.JKFeedBackViewAttr_toastContentColor, ContextCompat.getColor(context, R.color.jkui_sub_title))
        btnLeftTextColor = typeArray.getColor(R.styleable.JKFeedBackViewAttr_btnLeftTextColor, ContextCompat.getColor(context, R.color.jkui_grass_green))
        btnRightTextColor = typeArray.getColor(R.styleable.JKFeedBackViewAttr_btnRightTextextColor, -1)

        // getDimension returns pixels for an XML value, so the title and content sizes are divided
        // back into sp; their fallbacks work out to the same plain values the fields start with.
        toastTitleSize = typeArray.getDimension(R.styleable.JKFeedBackViewAttr_toastTitleSize, 18F * resources.displayMetrics.scaledDensity) / resources.displayMetrics.scaledDensity

        // Example with scaledDensity 2: content size 14sp in XML gives 28px from getDimension, and
        // dividing by 2 gives 14 again. A value written in px is divided the same way, so 30px
        // becomes 15.
        toastContentSize = typeArray.getDimension(R.styleable.JKFeedBackViewAttr_toastContentSize, 14F * resources.displayMetrics.scaledDensity) / resources.displayMetrics.scaledDensity

        btnLeftTextSize = typeArray.getDimension(R.styleable.JKFeedBackViewAttr_btnLeftTextSize, 16F)
        btnRightTextSize = typeArray.getDimension(R.styleable.JKFeedBackViewAttr_btnRightTextSize, 16F)
        // recycle hands the array back to the framework, and a recycled TypedArray must not be
        // read again, so every read has to stay above this call.
        typeArray.recycle()
    }

    /**
     * Inflates the page layout into this view and builds the child hierarchy under fb_state_view.
     * It must run after loadAttributes, because every child takes its text, colors and sizes from
     * the fields at the moment it is built. A second call would inflate the layout into this view
     * again.
     */
    fun initView() {
        // With a non-null root, inflate attaches the layout's views directly as children of this
        // view.
        LayoutInflater.from(context).inflate(R.layout.jkui_feedback_page_view, this)
        val stateView = findViewById<ConstraintLayout>(R.id.fb_state_view)
        // This access is not null-safe, so the inflated layout must contain a ConstraintLayout
        // with id fb_state_view.
        stateView.background = mMainBackground

        stateView?.apply {
            // The label container@ lets nested blocks refer to this LinearLayout. The block writes
            // width and height straight into layoutParams, so it relies on the view already having
            // layout params when it runs.
            add(LinearLayout(context)) container@{
                val scope = LinearScope(this)
                // A vertical container places icon, title, content and button row from top to
                // bottom.
                scope.orientation = LinearLayout.VERTICAL
                background = scope.background
                // An id of -1 counts as unset and leaves the view's own id unchanged; the same
                // check recurs in every child below.
                if (scope.id != -1) {
                    id = scope.id
                }
                setPadding(scope.padding.left, scope.padding.top, scope.padding.right, scope.padding.bottom)
                val params = layoutParams
                params.width = scope.width
                params.height = scope.height
                // Margins and gravity are copied only into layout-params classes that hold them,
                // so which branches take effect depends on the params class the view received.
                if (params is ViewGroup.MarginLayoutParams) {
                    params.leftMargin = scope.margins.left
                    params.topMargin = scope.margins.top
                    params.rightMargin = scope.margins.right
                    params.bottomMargin = scope.margins.bottom
                }
                if (params is FrameLayout.LayoutParams) {
                    params.gravity = scope.gravity
                }
                if (params is LinearLayout.LayoutParams) {
                    params.gravity = scope.gravity
                }
                // Reassigning layoutParams, rather than only mutating the object, makes the view
                // request a new layout with the changed values.
                layoutParams = params
                scope.ref.invoke(this)
                orientation = scope.orientation

                // The icon is centered horizontally with 35dp margins on every side. Its text is
                // toastIconFont as read at this moment, and its width, height, text size and color
                // come from IconFontScope, because this block does not set them.
                add(JKIconFontTextView(context)) {
                    val iconScope = IconFontScope(this)
                    iconScope.text = toastIconFont
                    iconScope.gravity = Gravity.CENTER_HORIZONTAL
                    // Only stores the view; unlike the text children, the icon's visibility is
                    // never changed.
                    iconScope.ref = {
                        mIconFontView = it
                    }
                    iconScope.margins = Rect(35.dp, 35.dp, 35.dp, 35.dp)
                    background = iconScope.background
                    if (iconScope.id != -1) {
                        id = iconScope.id
                    }
                    setPadding(iconScope.padding.left, iconScope.padding.top, iconScope.padding.right, iconScope.padding.bottom)
                    val iconParams = layoutParams
                    iconParams.width = iconScope.width
                    iconParams.height = iconScope.height
                    if (iconParams is ViewGroup.MarginLayoutParams) {
                        iconParams.leftMargin = iconScope.margins.left
                        iconParams.topMargin = iconScope.margins.top
                        iconParams.rightMargin = iconScope.margins.right
                        iconParams.bottomMargin = iconScope.margins.bottom
                    }
                    if (iconParams is FrameLayout.LayoutParams) {
                        iconParams.gravity = iconScope.gravity
                    }
                    if (iconParams is LinearLayout.LayoutParams) {
                        iconParams.gravity = iconScope.gravity
                    }
                    layoutParams = iconParams
                    iconScope.ref.invoke(this)
                    text = iconScope.text
                    textSize = iconScope.textSize
                    setTextColor(iconScope.textColor)
                }

                // The title is centered with 40dp side margins and a 1dp gap below the icon, in
                // the size and color read by loadAttributes.
                add(JKSpecialCenterTextView(context, null)) {
                    val titleScope = TextScope(this)
                    titleScope.gravity = Gravity.CENTER_HORIZONTAL
                    titleScope.margins = Rect(40.dp, 1.dp, 40.dp, 0)
                    titleScope.textSize = toastTitleSize
                    titleScope.textColor = toastTitleColor
                    titleScope.text = toastTitle
                    // The title is made GONE when toastTitle is empty, which removes its space, so
                    // the content moves up under the icon.
                    titleScope.ref = {
                        mTitleTextView = it
                        it.visibility = if (toastTitle.isNullOrEmpty()) View.GONE else View.VISIBLE
                    }
                    background = titleScope.background
                    if (titleScope.id != -1) {
                        id = titleScope.id
                    }
                    setPadding(titleScope.padding.left, titleScope.padding.top, titleScope.padding.right, titleScope.padding.bottom)
                    val titleParams = layoutParams
                    titleParams.width = titleScope.width
                    titleParams.height = titleScope.height
                    if (titleParams is ViewGroup.MarginLayoutParams) {
                        titleParams.leftMargin = titleScope.margins.left
                        titleParams.topMargin = titleScope.margins.top
                        titleParams.rightMargin = titleScope.margins.right
                        titleParams.bottomMargin = titleScope.margins.bottom
                    }
                    if (titleParams is FrameLayout.LayoutParams) {
                        titleParams.gravity = titleScope.gravity
                    }
                    if (titleParams is LinearLayout.LayoutParams) {
                        titleParams.gravity = titleScope.gravity
                    }
                    layoutParams = titleParams
                    // ref runs before the text is assigned, which is why the visibility checks
                    // read the configuration fields rather than the view's text.
                    titleScope.ref.invoke(this)
                    text = titleScope.text
                    textSize = titleScope.textSize
                    setTextColor(titleScope.textColor)
                    setSingleLine(titleScope.singleLine)
                }

                // The content line uses the same centering and side margins as the title, 16dp
                // below it.
                add(JKSpecialCenterTextView(context, null)) {
                    val contentScope = TextScope(this)
                    contentScope.gravity = Gravity.CENTER_HORIZONTAL
                    contentScope.margins = Rect(40.dp, 16.dp, 40.dp, 0)
                    contentScope.textColor = toastContentColor
                    contentScope.textSize = toastContentSize
                    contentScope.text = toastContent
                    // this@apply resolves to stateView, the receiver of the apply call, so this
                    // sets the 40dp minimum height on that container, not on the content view.
                    this@apply.minHeight = 40.dp
                    // Unlike the title, empty content becomes INVISIBLE, so it still takes its
                    // place in the layout and the button row keeps its distance below the title.
                    contentScope.ref = {
                        mContentTextView = it
                        it.visibility = if (toastContent.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
                    }
                    background = contentScope.background
                    if (contentScope.id != -1) {
                        id = contentScope.id
                    }
                    setPadding(contentScope.padding.left, contentScope.padding.top, contentScope.padding.right, contentScope.padding.bottom)
                    val contentParams = layoutParams
                    contentParams.width = contentScope.width
                    contentParams.height = contentScope.height
                    if (contentParams is ViewGroup.MarginLayoutParams) {
                        contentParams.leftMargin = contentScope.margins.left
                        contentParams.topMargin = contentScope.margins.top
                        contentParams.rightMargin = contentScope.margins.right
                        contentParams.bottomMargin = contentScope.margins.bottom
                    }
                    if (contentParams is FrameLayout.LayoutParams) {
                        contentParams.gravity = contentScope.gravity
                    }
                    if (contentParams is LinearLayout.LayoutParams) {
                        contentParams.gravity = contentScope.gravity
                    }
                    layoutParams = contentParams
                    contentScope.ref.invoke(this)
                    text = contentScope.text
                    textSize = contentScope.textSize
                    setTextColor(contentScope.textColor)
                    setSingleLine(contentScope.singleLine)
                }

                // The button row wraps its content and is centered horizontally in the container,
                // with 30dp sides, 22dp above and 24dp below.
                add(LinearLayout(context)) {
                    val buttonsScope = LinearScope(this)
                    buttonsScope.width = ViewGroup.LayoutParams.WRAP_CONTENT
                    buttonsScope.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    buttonsScope.orientation = this@container.horizontalFadingEdgeLength
                    buttonsScope.gravity = Gravity.CENTER_HORIZONTAL
                    buttonsScope.margins = Rect(30.dp, 22.dp, 30.dp, 24.dp)
                    background = buttonsScope.background
                    if (buttonsScope.id != -1) {
                        id = buttonsScope.id
                    }
                    setPadding(buttonsScope.padding.left, buttonsScope.padding.top, buttonsScope.padding.right, buttonsScope.padding.bottom)
                    val buttonsParams = layoutParams
                    buttonsParams.width = buttonsScope.width
                    buttonsParams.height = buttonsScope.height
                    if (buttonsParams is ViewGroup.MarginLayoutParams) {
                        buttonsParams.leftMargin = buttonsScope.margins.left
                        buttonsParams.topMargin = buttonsScope.margins.top
                        buttonsParams.rightMargin = buttonsScope.margins.right
                        buttonsParams.bottomMargin = buttonsScope.margins.bottom
                    }
                    if (buttonsParams is FrameLayout.LayoutParams) {
                        buttonsParams.gravity = buttonsScope.gravity
                    }
                    if (buttonsParams is LinearLayout.LayoutParams) {
                        buttonsParams.gravity = buttonsScope.gravity
                    }
                    layoutParams = buttonsParams
                    buttonsScope.ref.invoke(this)
                    orientation = buttonsScope.orientation

                    // The left button is a fixed 115dp by 40dp at text size 16, and its 10dp right
                    // margin is the gap before the right button.
                    add(TextView(context, null)) {
                        val leftScope = TextVScope(this)
                        leftScope.height = 40.dp
                        leftScope.width = 115.dp
                        leftScope.text = btnLeftText
                        leftScope.textSize = 16F
                        // The wrapper looks up btnLeftClickListener on each click instead of
                        // capturing a value, so a listener set or replaced at any time after
                        // construction applies from the next click.
                        leftScope.onClickListener = View.OnClickListener {
                            // A click before any listener was set is ignored
                            if (this@JKFeedBackView::btnLeftClickListener.isInitialized) {
                                btnLeftClickListener.onClick(it)
                            }
                        }
                        // leftScope.gravity reaches only the layout params; the alignment of text
                        // inside the button comes from leftScope.textGravity, applied after ref.
                        leftScope.gravity = Gravity.CENTER
                        leftScope.margins = Rect(0, 0, 10.dp, 0)
                        leftScope.textColor = btnLeftTextColor
                        // A null background field leaves the scope's own background in place
                        // instead of clearing it.
                        if (btnLeftTextBackground != null) {
                            leftScope.background = btnLeftTextBackground!!
                        }
                        // An empty btnLeftText makes the button GONE, which also drops its 10dp
                        // margin, so a lone right button sits centered in the wrapping row.
                        leftScope.ref = {
                            mBtnLeft = it
                            it.visibility = if (btnLeftText.isNullOrEmpty()) View.GONE else View.VISIBLE
                        }
                        background = leftScope.background
                        if (leftScope.id != -1) {
                            id = leftScope.id
                        }
                        setPadding(leftScope.padding.left, leftScope.padding.top, leftScope.padding.right, leftScope.padding.bottom)
                        val leftParams = layoutParams
                        leftParams.width = leftScope.width
                        leftParams.height = leftScope.height
                        if (leftParams is ViewGroup.MarginLayoutParams) {
                            leftParams.leftMargin = leftScope.margins.left
                            leftParams.topMargin = leftScope.margins.top
                            leftParams.rightMargin = leftScope.margins.right
                            leftParams.bottomMargin = leftScope.margins.bottom
                        }
                        if (leftParams is FrameLayout.LayoutParams) {
                            leftParams.gravity = leftScope.gravity
                        }
                        if (leftParams is LinearLayout.LayoutParams) {
                            leftParams.gravity = leftScope.gravity
                        }
                        layoutParams = leftParams
                        leftScope.ref.invoke(this)
                        gravity = leftScope.textGravity
                        text = leftScope.text
                        textSize = leftScope.textSize
                        setTextColor(leftScope.textColor)
                        // The view gets the wrapper, never btnLeftClickListener itself, which is
                        // what allows the listener to be assigned later.
                        setOnClickListener(leftScope.onClickListener)
                    }
                    // The right button mirrors the left one but has no end margin. Its text color
                    // is btnRightTextColor, whose fallback is -1 both in the initializer and in
                    // loadAttributes.
                    add(TextView(context, null)) {
                        val rightScope = TextVScope(this)
                        rightScope.gravity = Gravity.CENTER
                        rightScope.height = 40.dp
                        rightScope.width = 115.dp
                        rightScope.text = btnRightText
                        rightScope.textSize = 16F
                        // Deferred lookup as on the left button: setBtnRightClickListener may be
                        // called after construction.
                        rightScope.onClickListener = View.OnClickListener {
                            // A click before any listener was set is ignored
                            if (this@JKFeedBackView::btnRightClickListener.isInitialized) {
                                btnRightClickListener.onClick(it)
                            }
                        }
                        rightScope.textColor = btnRightTextColor
                        if (btnRightTextBackground != null) {
                            rightScope.background = btnRightTextBackground!!
                        }
                        // An empty btnRightText hides this button with GONE, leaving the left
                        // button alone in the centered row.
                        rightScope.ref = {
                            mBtnRight = it
                            it.visibility = if (btnRightText.isNullOrEmpty()) View.GONE else View.VISIBLE
                        }
                        background = rightScope.background
                        if (rightScope.id != -1) {
                            id = rightScope.id
                        }
                        setPadding(rightScope.padding.left, rightScope.padding.top, rightScope.padding.right, rightScope.padding.bottom)
                        val rightParams = layoutParams
                        rightParams.width = rightScope.width
                        rightParams.height = rightScope.height
                        if (rightParams is ViewGroup.MarginLayoutParams) {
                            rightParams.leftMargin = rightScope.margins.left
                            rightParams.topMargin = rightScope.margins.top
                            rightParams.rightMargin = rightScope.margins.right
                            rightParams.bottomMargin = rightScope.margins.bottom
                        }
                        if (rightParams is FrameLayout.LayoutParams) {
                            rightParams.gravity = rightScope.gravity
                        }
                        if (rightParams is LinearLayout.LayoutParams) {
                            rightParams.gravity = rightScope.gravity
                        }
                        layoutParams = rightParams
                        rightScope.ref.invoke(this)
                        gravity = rightScope.textGravity
                        text = rightScope.text
                        textSize = rightScope.textSize
                        setTextColor(rightScope.textColor)
                        setOnClickListener(rightScope.onClickListener)
                    }
                }.orientation = LinearLayout.HORIZONTAL
            }.orientation = LinearLayout.VERTICAL
        }
    }

    /**
     * The lateinit property already produces a JVM setter named setBtnLeftClickListener with this
     * signature. The rename avoids that clash, so Java sees this method as
     * setBtnLeftClickListener1, while from Kotlin both routes store into the same field.
     */
    @JvmName("setBtnLeftClickListener1")
    fun setBtnLeftClickListener(callback: View.OnClickListener) {
        this.btnLeftClickListener = callback
    }

    /**
     * The same rename for the right listener: Java calls this setBtnRightClickListener1, and the
     * property setter keeps the plain name.
     */
    @JvmName("setBtnRightClickListener1")
    fun setBtnRightClickListener(callback: View.OnClickListener) {
        this.btnRightClickListener = callback
    }

}
