/*
 * Builds a single-line form row by inflating a layout into this LinearLayout and setting up a
 * title, link text, hint, up to two icons, a read-only label and an edit box from XML attributes.
 * Construction inflates the layout, reads attributes, looks up views and then binds them, in that
 * order, because binding needs the fields the first three steps fill. Callbacks sit in nullable
 * properties that are checked only when an event fires, so they can be assigned after
 * construction. The setters afterwards write straight to the views.
 */
package com.ixrovo.support.ui.widget.form.inputform

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ixrovo.support.ui.R
import com.ixrovo.support.ui.widget.JKIconFontTextView
import com.ixrovo.support.ui.widget.textview.JKEditText

/**
 * @desc 定制文案，输入框，图标的自定义控件
 */
class JKSingleLineInputForm @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * These values reach the views only through bindViews during init, so changing them later has
     * no visible effect; with null attrs they keep these defaults.
     */
    var mTitleContent: String? = ""
    var mHintText: String? = ""
    var mLinkText: String? = ""
    var mFrisetIconRes = 0
    var mSecondIconRes = 0

    /**
     * Zero means no color override, so a color attribute that resolves to 0 (fully transparent) is
     * also treated as unset.
     */
    var mEditTextColor: Int = 0
    var editable: Boolean = true

    /**
     * Each callback is invoked with a null-safe call at event time, so leaving one unset just
     * ignores that event.
     */
    var onTextLinkClicked: (() -> Unit)? = null
    var onLeftIconClick: (() -> Unit)? = null
    var onFirstIconClick: (() -> Unit)? = null
    var onSecondIconClick: (() -> Unit)? = null
    var onTextChanged: ((text: Editable?) -> Unit)? = null

    lateinit var mEditText: JKEditText
    lateinit var mTvLink: TextView
    lateinit var mLlimages: LinearLayout
    lateinit var mLlTitle: LinearLayout
    lateinit var mImageFirst: ImageView
    lateinit var mImageSecond: ImageView
    lateinit var mTvtitle: TextView
    lateinit var mTvRead: TextView
    lateinit var mTvIcon: JKIconFontTextView
    lateinit var mErrorText: TextView

    /**
     * Always reads the edit box, even when it is hidden in read-only mode, so text given to
     * setReadOnlyText is never returned here.
     */
    val text: String
        get() = mEditText.text.toString()

    /**
     * Inflation must come before findViews and findViews before bindViews, or bindViews would
     * touch uninitialized lateinit fields.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.jkui_form_input_singleline, this)
        readAttributes(attrs)
        findViews()
        bindViews()
    }

    fun setEditText(content: String) {
        mEditText.setText(content)
    }

    /**
     * Nothing in this class hides the error label again once it has been shown.
     */
    fun setErrorMessage(content: String) {
        mErrorText.text = content
        mErrorText.visibility = View.VISIBLE
    }

    fun setHintText(content: String) {
        mEditText.hint = content
    }

    fun setLeftIconStr(content: String) {
        mTvIcon.text = content
    }

    fun setReadOnlyText(content: String) {
        mTvRead.text = content
    }

    fun setOnFirstIconClickCallback(callback: () -> Unit) {
        onFirstIconClick = callback
    }

    fun setOnLeftIconClickCallback(callback: () -> Unit) {
        onLeftIconClick = callback
    }

    fun setOnSecondIconClickCallback(callback: () -> Unit) {
        onSecondIconClick = callback
    }

    fun setOnTextChangeCallback(callback: (text: Editable?) -> Unit) {
        onTextChanged = callback
    }

    fun setOnTextLinkClickCallBack(callback: () -> Unit) {
        onTextLinkClicked = callback
    }

    /**
     * 读取属性
     */
    fun readAttributes(attrs: AttributeSet?) {
        // Views built in code pass null attrs and keep the defaults above.
        attrs ?: return
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.JKSingleLineInputForm, 0, 0)
        typedArray?.let {
            mTitleContent = typedArray.getString(R.styleable.JKSingleLineInputForm_input_title)
            mHintText = typedArray.getString(R.styleable.JKSingleLineInputForm_input_hintText)
            mLinkText = typedArray.getString(R.styleable.JKSingleLineInputForm_input_linkText)
            // A resource id of 0 is the signal bindViews uses for no icon.
            mFrisetIconRes = typedArray.getResourceId(R.styleable.JKSingleLineInputForm_input_firstIconRes, 0)
            mSecondIconRes = typedArray.getResourceId(R.styleable.JKSingleLineInputForm_input_secondIconRes, 0)
            editable = typedArray.getBoolean(R.styleable.JKSingleLineInputForm_input_EditEnable, true)
            mEditTextColor = typedArray.getColor(R.styleable.JKSingleLineInputForm_input_editTextColor, 0)
        }
        // The typed array is recycled only after every value has been copied out.
        typedArray?.recycle()
    }

    /**
     * 寻找view
     */
    fun findViews() {
        mEditText = findViewById(R.id.et_form)!!
        mTvLink = findViewById(R.id.tv_link)!!
        mLlimages = findViewById(R.id.ll_images)!!
        mLlTitle = findViewById(R.id.ll_title)!!
        mImageFirst = findViewById(R.id.iv_first)!!
        mImageSecond = findViewById(R.id.iv_second)!!
        mTvtitle = findViewById(R.id.tv_title)!!
        mTvRead = findViewById(R.id.tv_only_read)!!
        mTvIcon = findViewById(R.id.tv_icon)!!
        mErrorText = findViewById(R.id.tv_error)!!
    }

    /**
     * 绑定view与属性
     */
    fun bindViews() {
        // A null or empty title hides the whole title row, but its text is still assigned.
        if (mTitleContent.isNullOrEmpty()) {
            mLlTitle.visibility = View.GONE
        }
        mTvtitle.text = mTitleContent
        val textLink = mLinkText
        // The link is shown and wired only for non-empty text; otherwise its visibility is left as
        // the layout sets it.
        if (textLink != null && textLink.isNotEmpty()) {
            mTvLink.visibility = View.VISIBLE
            mTvLink.text = mLinkText
            mTvLink.setOnClickListener {
                onTextLinkClicked?.invoke()
            }
        }
        // Only a null hint is skipped, so an empty string still clears any hint set in the layout.
        mHintText?.let {
            mEditText.hint = it
        }
        // Either icon alone makes the shared container visible, and the drawable is set as the
        // view's background.
        if (mFrisetIconRes != 0) {
            mLlimages.visibility = View.VISIBLE
            mImageFirst.visibility = View.VISIBLE
            mImageFirst.background = ContextCompat.getDrawable(context, mFrisetIconRes)
            mImageFirst.setOnClickListener {
                onFirstIconClick?.invoke()
            }
        }
        if (mSecondIconRes != 0) {
            mLlimages.visibility = View.VISIBLE
            mImageSecond.visibility = View.VISIBLE
            mImageSecond.background = ContextCompat.getDrawable(context, mSecondIconRes)
            mImageSecond.setOnClickListener {
                onSecondIconClick?.invoke()
            }
        }
        // Read-only mode replaces the edit box with the read-only label.
        if (!editable) {
            mEditText.visibility = View.GONE
            mTvRead.visibility = View.VISIBLE
        }
        if (mEditTextColor != 0) {
            mEditText.setTextColor(mEditTextColor)
        }
        // The watcher is attached only if the edit box is still visible here, so in read-only mode
        // onTextChanged never fires, not even for setEditText.
        if (mEditText.visibility == View.VISIBLE) {
            mEditText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                // Fires after every change, including text written through setEditText.
                override fun afterTextChanged(s: Editable?) {
                    onTextChanged?.invoke(s)
                }

            })
        }

    }
}
