/*
 * Shows an empty-state panel: an image, a main line, a secondary line and a button stacked
 * vertically inside one of two containers taken from an inflated layout. Construction reads XML
 * attributes into the public fields through loadAttributes, then initView builds the children from
 * those fields, so the values reach the views only at that moment. Each child is set up through a
 * scope object whose values are copied onto the view, and whose ref callback hands the view back
 * into the matching field and hides it when its text is empty. The button forwards clicks to
 * whatever listener setBtnClickListener stored, if any.
 */
package com.ixrovo.support.ui.widget

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.ixrovo.support.ui.R
import com.ixrovo.support.ui.util.ButtonScope
import com.ixrovo.support.ui.util.ImageScope
import com.ixrovo.support.ui.util.LinearScope
import com.ixrovo.support.ui.util.ResourceUtil
import com.ixrovo.support.ui.util.TextScope
import com.ixrovo.support.ui.util.addAndConfigure
import com.ixrovo.support.ui.util.dp
import com.ixrovo.support.ui.widget.textview.JKSpecialCenterTextView

/**
 * JvmOverloads generates the one-, two- and three-argument constructors that Java callers and XML
 * inflation use; the defaults pass a null attribute set and a zero style attribute on to
 * ConstraintLayout.
 */
class JKEmptyStateView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr:Int= 0
) : ConstraintLayout(context, attr,defStyleAttr) {

    /**
     * Read only by the button's click wrapper, which checks isInitialized first, so reading it
     * anywhere else before setBtnClickListener runs throws UninitializedPropertyAccessException.
     */
    lateinit var clickListener: View.OnClickListener

    /**
     * These four view fields start null and are assigned by the ref callbacks in initView;
     * changing the text, colour or size fields below afterwards does not reach the children, so
     * later updates have to go through these references.
     */
    var fistTextView: TextView? = null
    var secondaryTextView: TextView? = null
    var btnMain: Button? = null
    var mImageView: ImageView? = null

    /**
     * Chooses which container initView fills; it is read only inside initView, so a value set
     * through setFullPage takes effect only the next time initView runs.
     */
    private  var isFullPage :Boolean =false //  emptyView filled activity or not
    /**
     * Kotlin runs property initialisers and init blocks in declaration order, so these defaults
     * are in place before loadAttributes overwrites them; moving the init block above these
     * declarations would let the defaults replace the XML values.
     */
    var mImage: Drawable? =ContextCompat.getDrawable(getContext(),R.drawable.jkui_icon_empty_normal_view)

    var firstTextColor =ContextCompat.getColor(getContext(),R.color.jkui_main_title)
    var secondTextColor =ContextCompat.getColor(getContext(),R.color.jkui_text_default)
    /**
     * Text sizes are kept in sp, since loadAttributes divides pixel dimensions by scaledDensity
     * and the TextView textSize setter takes sp.
     */
    var firstTextSize =14f
    var secondTextSize =12f
    var btnTextSize =14f
    var btnTextColor = ContextCompat.getColor(getContext(), R.color.jkui_grass_green)
    var btnBackground: Drawable? =ContextCompat.getDrawable(getContext(),R.drawable.jkui_defult_btn_background_stroke_green)
    var baseBackgroundColor: Int = ContextCompat.getColor(getContext(),android.R.color.transparent)

    /**
     * An empty string means the matching text view or button is hidden, because each ref callback
     * sets GONE when its source string is empty.
     */
    var  mainText:String=""
    var  secondaryText:String=""
    var  btnText:String=""

    /**
     * Attributes must be loaded before initView, because initView copies the fields into the
     * children once.
     */
    init {
        loadAttributes(attr)
        initView()
    }


    /**
     * Overwrites the defaults from the JKEmptyStateViewAttr styleable; a missing colour or size
     * attribute falls back to the same value the field was initialised with, and missing drawables
     * or strings leave the field untouched.
     */
    fun loadAttributes(attr: AttributeSet?){
        val typedArray = getContext().obtainStyledAttributes(attr,
            R.styleable.JKEmptyStateViewAttr, 0, 0)
        // obtainStyledAttributes returns an array even for a null attribute set, in which case
        // every lookup below falls through to its default.
        if (typedArray != null ) {

            firstTextColor =
                typedArray.getColor(R.styleable.JKEmptyStateViewAttr_majorTextColor, ContextCompat.getColor(getContext(),
                    R.color.jkui_main_title))
            // getDimension returns pixels, so each size is divided back by scaledDensity to get
            // sp: with scaledDensity 3, an attribute of 16sp comes back as 48f and is stored as
            // 16f, and a missing one yields 14f * 3 / 3 = 14f.
            val scale = resources.displayMetrics.scaledDensity
            firstTextSize = typedArray.getDimension(R.styleable.JKEmptyStateViewAttr_majorTextSize, 14f * scale) / scale

            secondTextColor = typedArray.getColor(R.styleable.JKEmptyStateViewAttr_minorTextColor, ContextCompat.getColor(getContext(),
                R.color.jkui_text_default))
            secondTextSize = typedArray.getDimension(R.styleable.JKEmptyStateViewAttr_mionrTextSize, 12f * scale) / scale
            isFullPage = typedArray.getBoolean(R.styleable.JKEmptyStateViewAttr_isFullpage, false)

            // Drawable attributes replace the field only when present, so otherwise the background
            // from the initialiser stays.
            val btnBg = typedArray.getDrawable(R.styleable.JKEmptyStateViewAttr_btnBackground)
            if (btnBg != null) {
                btnBackground = btnBg
            }
            btnTextColor = typedArray.getColor(R.styleable.JKEmptyStateViewAttr_btnTextColor, ContextCompat.getColor(getContext(),
                R.color.jkui_grass_green))
            btnTextSize = typedArray.getDimension(R.styleable.JKEmptyStateViewAttr_btnTextSize, 14f * scale) / scale
            baseBackgroundColor =
                typedArray.getColor(R.styleable.JKEmptyStateViewAttr_baseBackgroundclolor, ContextCompat.getColor(getContext(),
                    android.R.color.transparent))
            val drawable = typedArray.getDrawable(R.styleable.JKEmptyStateViewAttr_emptyImage)
            if (drawable != null) {
                mImage = drawable
            }

            // Strings are assigned only when the attribute exists, leaving the empty defaults that
            // make initView hide the matching view.
            typedArray.getString(R.styleable.JKEmptyStateViewAttr_majorText)?.let {
                mainText=it
            }

            typedArray.getString(R.styleable.JKEmptyStateViewAttr_minorText)?.let {
                secondaryText=it
            }

            typedArray.getString(R.styleable.JKEmptyStateViewAttr_btnText)?.let {
                btnText=it
            }

            // Recycling hands the array back for reuse, so it has to come after the last lookup.
            typedArray.recycle()
        }
    }


    /**
     * Runs from the constructor after loadAttributes and reads every appearance and text field at
     * this point only.
     */
    fun initView(){
        LayoutInflater.from(context).inflate(R.layout.jkui_empty_state_view,this)
        // The base container is optional here: a missing id skips the background colour instead of
        // failing.
        this.findViewById<ConstraintLayout>(R.id.csl_base_view)?.run {
            setBackgroundColor(baseBackgroundColor)
        }

        // Both container ids must exist in the inflated layout, because the non-null assertions
        // throw NullPointerException when findViewById returns null; only the chosen container is
        // made visible and receives the children.
        val stateViewLayout= if(isFullPage){
                this.findViewById<ConstraintLayout>(R.id.csl_state_view)!!
            }else{
                this.findViewById<ConstraintLayout>(R.id.csl_state_center_view)!!
            }

        stateViewLayout.visibility= View.VISIBLE
        stateViewLayout.run {
            // vertical container holding the image, the two texts and the button
            val linearLayout = LinearLayout(context)
            // Inside each addAndConfigure lambda the receiver is the new child view; a scope
            // object is created for it, some of its defaults are changed, and then the scope's
            // background, id, padding, size, margins and gravity are copied onto the view.
            addAndConfigure(linearLayout) {
                val linearScope = LinearScope(this)
                linearScope.orientation = LinearLayout.VERTICAL
                background = linearScope.background
                // An id of -1 counts as unset, so the view keeps the id it already had.
                if (linearScope.id != -1) {
                    id = linearScope.id
                }
                setPadding(linearScope.padding.left, linearScope.padding.top, linearScope.padding.right, linearScope.padding.bottom)
                // The layout params already on the view are changed and assigned back, so their
                // concrete type decides which of the margin and gravity branches apply; params
                // matching none of them receive only width and height.
                val params = layoutParams
                params.width = linearScope.width
                params.height = linearScope.height
                if (params is ViewGroup.MarginLayoutParams) {
                    params.leftMargin = linearScope.margins.left
                    params.topMargin = linearScope.margins.top
                    params.rightMargin = linearScope.margins.right
                    params.bottomMargin = linearScope.margins.bottom
                }
                if (params is FrameLayout.LayoutParams) {
                    params.gravity = linearScope.gravity
                }
                if (params is LinearLayout.LayoutParams) {
                    params.gravity = linearScope.gravity
                }
                layoutParams = params
                // The ref callback runs after the layout params are applied and before the
                // view-specific properties below are set.
                linearScope.ref.invoke(this)
                orientation = linearScope.orientation

                addAndConfigure(ImageView(context)) {
                    val imageScope = ImageScope(this)
                    imageScope.drawable = mImage
                    // Gravity value 1 is Gravity.CENTER_HORIZONTAL, which centres the child across
                    // the vertical column when its params type accepts a gravity.
                    imageScope.gravity = 1
                    // This ref only records the view; unlike the text and button refs, it never
                    // hides the image.
                    imageScope.ref = { this@JKEmptyStateView.mImageView = this }
                    background = imageScope.background
                    if (imageScope.id != -1) {
                        id = imageScope.id
                    }
                    setPadding(imageScope.padding.left, imageScope.padding.top, imageScope.padding.right, imageScope.padding.bottom)
                    val imageParams = layoutParams
                    imageParams.width = imageScope.width
                    imageParams.height = imageScope.height
                    if (imageParams is ViewGroup.MarginLayoutParams) {
                        imageParams.leftMargin = imageScope.margins.left
                        imageParams.topMargin = imageScope.margins.top
                        imageParams.rightMargin = imageScope.margins.right
                        imageParams.bottomMargin = imageScope.margins.bottom
                    }
                    if (imageParams is FrameLayout.LayoutParams) {
                        imageParams.gravity = imageScope.gravity
                    }
                    if (imageParams is LinearLayout.LayoutParams) {
                        imageParams.gravity = imageScope.gravity
                    }
                    layoutParams = imageParams
                    imageScope.ref.invoke(this)
                    scaleType = imageScope.scaleType
                    val image = imageScope.drawable
                    // A null mImage skips setImageDrawable, so the ImageView keeps whatever
                    // drawable it had.
                    if (image != null) {
                        setImageDrawable(image)
                    }
                    val url = imageScope.imageUrl
                    if (url != null) {
                        ResourceUtil.loadImage(context, this, url, imageScope.placeholderRes, imageScope.errorRes)
                    }
                }

                addAndConfigure(JKSpecialCenterTextView(context, null)) {
                    val textScope = TextScope(this)
                    textScope.gravity = 1
                    textScope.margins = Rect(0, dp(12), 0, 0)
                    textScope.textSize = firstTextSize
                    textScope.textColor = firstTextColor
                    textScope.text = mainText
                    // Visibility is decided from mainText, not from the scope's text, so an empty
                    // main line becomes GONE and its top margin no longer takes space above the
                    // lower views.
                    textScope.ref = {
                        this@JKEmptyStateView.fistTextView=this
                        visibility=if(mainText.isEmpty()) View.GONE else View.VISIBLE
                    }
                    background = textScope.background
                    if (textScope.id != -1) {
                        id = textScope.id
                    }
                    setPadding(textScope.padding.left, textScope.padding.top, textScope.padding.right, textScope.padding.bottom)
                    val textParams = layoutParams
                    textParams.width = textScope.width
                    textParams.height = textScope.height
                    if (textParams is ViewGroup.MarginLayoutParams) {
                        textParams.leftMargin = textScope.margins.left
                        textParams.topMargin = textScope.margins.top
                        textParams.rightMargin = textScope.margins.right
                        textParams.bottomMargin = textScope.margins.bottom
                    }
                    if (textParams is FrameLayout.LayoutParams) {
                        textParams.gravity = textScope.gravity
                    }
                    if (textParams is LinearLayout.LayoutParams) {
                        textParams.gravity = textScope.gravity
                    }
                    layoutParams = textParams
                    textScope.ref.invoke(this)
                    text = textScope.text
                    textSize = textScope.textSize
                    setTextColor(textScope.textColor)
                    setSingleLine(textScope.singleLine)
                }

                // Same steps as the main line, using the secondary fields and a smaller top
                // margin; adding the children in this order places the main line above the
                // secondary one in the vertical column.
                addAndConfigure(JKSpecialCenterTextView(context, null)) {
                    val textScope = TextScope(this)
                    textScope.gravity = 1
                    textScope.margins = Rect(0, dp(8), 0, 0)
                    textScope.textColor = secondTextColor
                    textScope.textSize = secondTextSize
                    textScope.text = secondaryText
                    textScope.ref = {
                        this@JKEmptyStateView.secondaryTextView=this
                        visibility=if(secondaryText.isEmpty()) View.GONE else View.VISIBLE
                    }
                    background = textScope.background
                    if (textScope.id != -1) {
                        id = textScope.id
                    }
                    setPadding(textScope.padding.left, textScope.padding.top, textScope.padding.right, textScope.padding.bottom)
                    val textParams = layoutParams
                    textParams.width = textScope.width
                    textParams.height = textScope.height
                    if (textParams is ViewGroup.MarginLayoutParams) {
                        textParams.leftMargin = textScope.margins.left
                        textParams.topMargin = textScope.margins.top
                        textParams.rightMargin = textScope.margins.right
                        textParams.bottomMargin = textScope.margins.bottom
                    }
                    if (textParams is FrameLayout.LayoutParams) {
                        textParams.gravity = textScope.gravity
                    }
                    if (textParams is LinearLayout.LayoutParams) {
                        textParams.gravity = textScope.gravity
                    }
                    layoutParams = textParams
                    textScope.ref.invoke(this)
                    text = textScope.text
                    textSize = textScope.textSize
                    setTextColor(textScope.textColor)
                    setSingleLine(textScope.singleLine)
                }

                addAndConfigure(JKButton(context)) {
                    val buttonScope = ButtonScope(this)
                    buttonScope.height = dp(32)
                    buttonScope.text = btnText
                    // The wrapper looks up clickListener at click time, so a listener set after
                    // construction still works, and a click before any listener is set is ignored
                    // instead of throwing.
                    buttonScope.onClickListener = View.OnClickListener { view ->
                        if (this@JKEmptyStateView::clickListener.isInitialized) {
                            clickListener.onClick(view)
                        }
                    }
                    buttonScope.padding = Rect(dp(12), 0, dp(12), 0)
                    buttonScope.gravity = 1
                    buttonScope.margins = Rect(0, dp(20), 0, 0)
                    buttonScope.textColor = btnTextColor
                    buttonScope.textSize = btnTextSize
                    // When neither the XML attribute nor the initialiser produced a drawable, the
                    // default stroke background is requested again through the layout's context;
                    // it stays null if that lookup also returns null.
                    if (btnBackground != null) {
                        buttonScope.buttonBackground = btnBackground
                    } else {
                        buttonScope.buttonBackground = ContextCompat.getDrawable(linearLayout.context,
                            R.drawable.jkui_defult_btn_background_stroke_green)
                    }
                    // The button is hidden when btnText is empty, so an empty state without an
                    // action shows only the image and the texts.
                    buttonScope.ref = {
                        this@JKEmptyStateView.btnMain=this
                        visibility=if(btnText.isEmpty()) View.GONE else View.VISIBLE
                    }
                    background = buttonScope.background
                    if (buttonScope.id != -1) {
                        id = buttonScope.id
                    }
                    setPadding(buttonScope.padding.left, buttonScope.padding.top, buttonScope.padding.right, buttonScope.padding.bottom)
                    val buttonParams = layoutParams
                    buttonParams.width = buttonScope.width
                    buttonParams.height = buttonScope.height
                    if (buttonParams is ViewGroup.MarginLayoutParams) {
                        buttonParams.leftMargin = buttonScope.margins.left
                        buttonParams.topMargin = buttonScope.margins.top
                        buttonParams.rightMargin = buttonScope.margins.right
                        buttonParams.bottomMargin = buttonScope.margins.bottom
                    }
                    if (buttonParams is FrameLayout.LayoutParams) {
                        buttonParams.gravity = buttonScope.gravity
                    }
                    if (buttonParams is LinearLayout.LayoutParams) {
                        buttonParams.gravity = buttonScope.gravity
                    }
                    layoutParams = buttonParams
                    buttonScope.ref.invoke(this)
                    // Text gravity comes from the scope's textGravity, separate from the layout
                    // gravity that centres the button itself in the column.
                    gravity = buttonScope.textGravity
                    text = buttonScope.text
                    textSize = buttonScope.textSize
                    setTextColor(buttonScope.textColor)
                    // Assigned after the generic scope background, so buttonBackground is what the
                    // button finally shows.
                    background = buttonScope.buttonBackground
                    setOnClickListener(buttonScope.onClickListener)
                }
            }
            linearLayout.orientation = LinearLayout.VERTICAL
        }

    }



    /**
     * Stores the listener the button forwards to; replacing it takes effect on the next click.
     */
    fun setBtnClickListener(callback: View.OnClickListener){
        clickListener=callback
    }

    /**
     * Only updates the flag; the container that initView already chose keeps the children until
     * initView runs again.
     */
    fun setFullPage(fullPage: Boolean) {
        isFullPage = fullPage
    }
}
