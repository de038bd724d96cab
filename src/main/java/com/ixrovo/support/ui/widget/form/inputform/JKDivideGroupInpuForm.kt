/*
 * Builds a form row by inflating a layout into a LinearLayout. It copies XML attributes into
 * public fields and then pushes those fields into the child views in updateViews. Callbacks live
 * in nullable function fields that the click listeners and the text watcher read only when they
 * fire, so a callback assigned after construction is still used. Construction order matters:
 * inflate, then readAttributes, then updateViews, because every view property is a lazy
 * findViewById that needs the inflated children. If a field changes later, updateViews must run
 * again, and it only ever makes the icon and link views visible, never hides them.
 */
package com.ixrovo.support.ui.widget.form.inputform

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.ixrovo.support.ui.R
import com.ixrovo.support.ui.widget.JKIconFontTextView
import com.ixrovo.support.ui.widget.textview.JKEditText

class JKDivideGroupInpuForm @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * String resource ids for the icon-font glyphs; 0 means no icon, and updateViews skips the
     * matching view.
     */
    var mLeftIconRes: Int = 0
    var mFrisetIconRes: Int = 0
    var mSecondIconRes: Int = 0

    /**
     * Each of these may be null; listeners use a safe call, so a tap or edit with no callback set
     * does nothing.
     */
    var onTextChanged: ((Editable?) -> Unit)? = null
    var onLeftIconClick: (() -> Unit)? = null
    var onTextLinkClicked: (() -> Unit)? = null

    var onFirstIconClick: (() -> Unit)? = null
    var onSecondIconClick: (() -> Unit)? = null

    /**
     * Each lookup runs on first access and is then cached; the !! throws if the inflated layout
     * lacks that id, so touching these before the inflate in init fails.
     */
    val mStatementView: TextView by lazy { findViewById<TextView>(R.id.tv_statement)!! }
    val mTitle: TextView by lazy { findViewById<TextView>(R.id.tv_title)!! }
    val mEdittext: JKEditText by lazy { findViewById<JKEditText>(R.id.et_form)!! }
    val mErrorTextDefault: TextView by lazy { findViewById<TextView>(R.id.tv_error)!! }

    val mTvIcon: JKIconFontTextView by lazy { findViewById<JKIconFontTextView>(R.id.tv_icon)!! }
    val mTvSubIcon: JKIconFontTextView by lazy { findViewById<JKIconFontTextView>(R.id.tv_sub_icon)!! }
    val mImageFirst: JKIconFontTextView by lazy { findViewById<JKIconFontTextView>(R.id.iv_first)!! }
    val mImageSecond: JKIconFontTextView by lazy { findViewById<JKIconFontTextView>(R.id.iv_second)!! }
    val mTvLink: TextView by lazy { findViewById<TextView>(R.id.tv_link)!! }
    val mTvSubtitle: TextView by lazy { findViewById<TextView>(R.id.tv_subtitle)!! }
    val mLlimages: LinearLayout by lazy { findViewById<LinearLayout>(R.id.ll_images)!! }
    val mBootom: View by lazy { findViewById<View>(R.id.v_bottom)!! }

    // Declared before init, so these initializers run before the attributes are read and applied.
    var mHintText: String? = ""
    var mTitleText: String? = ""
    var mStatement: String? = ""
    var defaultLines: Int = 1
    var mLinkText: String? = ""
    /**
     * The watcher added by the latest updateViews call, kept so the next call can remove it.
     */
    private var mEditWatcher: TextWatcher? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.jkui_divide_group_form, this)
        readAttributes(attrs)
        updateViews()
    }

    /**
     * Applies the current field values to the child views, and is safe to call again after fields
     * change.
     */
    fun updateViews() {
        if (mFrisetIconRes != 0) {
            mLlimages.visibility = View.VISIBLE
            mImageFirst.visibility = View.VISIBLE
            mImageFirst.text = context.getString(mFrisetIconRes)
            mImageFirst.setOnClickListener {
                onFirstIconClick?.invoke()
            }
        }
        if (mLinkText?.isNotEmpty() == true) {
            mTvLink.visibility = View.VISIBLE
            mTvLink.text = mLinkText
            mTvLink.setOnClickListener {
                onTextLinkClicked?.invoke()
            }
        }
        if (mSecondIconRes != 0) {
            mLlimages.visibility = View.VISIBLE
            mImageSecond.visibility = View.VISIBLE
            mImageSecond.text = context.getString(mSecondIconRes)
            mImageSecond.setOnClickListener {
                onSecondIconClick?.invoke()
            }
        }
        // A value above 1 gives a multi-line box with the clear control turned off; 1 or less
        // forces single-line mode.
        mEdittext.setLines(defaultLines)
        if (defaultLines > 1) {
            mEdittext.setShouldShowClear(false)
            mEdittext.setHideRightClearDrawable(false)
        } else {
            mEdittext.setSingleLine(true)
        }

        if (mLeftIconRes != 0) {
            // Titles longer than four characters use the sub icon, matching the subtitle layout
            // below. A null mTitleText counts as empty.
            if ((mTitleText?.length ?: 0) > 4) {
                mTvSubIcon.visibility = View.VISIBLE
                mTvIcon.visibility = View.GONE
                mTvSubIcon.visibility = View.VISIBLE
                mTvSubIcon.setText(mLeftIconRes)
                mTvSubIcon.setOnClickListener { onLeftIconClick?.invoke() }
            } else {
                mTvIcon.visibility = View.VISIBLE
                mTvSubIcon.visibility = View.GONE
                mTvIcon.visibility = View.VISIBLE
                mTvIcon.setText(mLeftIconRes)
                mTvIcon.setOnClickListener { onLeftIconClick?.invoke() }
            }
        }

        // A null or empty hint leaves whatever hint the layout XML set.
        if (mHintText?.isNotEmpty() == true) {
            mEdittext.hint = mHintText
        }

        // The watcher of an earlier call is replaced, so each edit is reported once.
        mEditWatcher?.let { mEdittext.removeTextChangedListener(it) }
        // The anonymous watcher forwards only afterTextChanged; the other two callbacks are
        // no-ops.
        mEdittext.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                this@JKDivideGroupInpuForm.onTextChanged?.invoke(editable)
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) = Unit

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) = Unit
        }.also { mEditWatcher = it })

        // A five-character title such as "请输入姓名" moves to the subtitle view; three characters such
        // as "用户名" stay in mTitle. INVISIBLE keeps the hidden view's space in the layout.
        if ((mTitleText?.length ?: 0) > 4) {
            mTitle.visibility = View.INVISIBLE
            mTvSubtitle.visibility = View.VISIBLE
            mTvSubtitle.text = mTitleText
        } else {
            mTitle.visibility = View.VISIBLE
            mTvSubtitle.visibility = View.INVISIBLE
            mTitle.text = mTitleText
        }

        if (mStatement?.isNotEmpty() == true) {
            setStatement(mStatement!!)
        }
    }

    /**
     * With null attrs nothing changes and the field initializers stay; an attribute that is absent
     * makes getString return null, which overwrites the "" default, so later code checks with ?.
     * instead.
     */
    fun readAttributes(attrs: AttributeSet?) {
        attrs?.let {
            context.obtainStyledAttributes(it, R.styleable.JKDivideGroupInpuForm, 0, 0).let { attributes ->
                attributes?.let { ta ->
                    mHintText = ta.getString(R.styleable.JKDivideGroupInpuForm_divide_input_hintText)
                    mTitleText = ta.getString(R.styleable.JKDivideGroupInpuForm_divide_input_title)
                    mStatement = ta.getString(R.styleable.JKDivideGroupInpuForm_divide_input_statement)
                    mLeftIconRes = ta.getResourceId(R.styleable.JKDivideGroupInpuForm_divide_input_leftTextIcon, 0)
                    // With no default_lines attribute this stays at 1, which makes updateViews
                    // choose single-line mode.
                    defaultLines = ta.getInt(R.styleable.JKDivideGroupInpuForm_default_lines, 1)
                    mLinkText = ta.getString(R.styleable.JKDivideGroupInpuForm_divide_input_linkText)
                    mFrisetIconRes = ta.getResourceId(R.styleable.JKDivideGroupInpuForm_divide_input_firstIconRes, 0)
                    mSecondIconRes = ta.getResourceId(R.styleable.JKDivideGroupInpuForm_divide_input_secondIconRes, 0)
                    // The TypedArray is recycled only after every value has been copied out.
                    ta.recycle()
                }
            }
        }
    }

    /**
     * The same as assigning onTextChanged directly; the watcher reads the field on each edit.
     */
    fun setOnTextChangeCallback(callback: (editable: Editable?) -> Unit) {
        onTextChanged = callback
    }

    fun setOnLeftIconClickCallback(callback: () -> Unit) {
        onLeftIconClick = callback
    }

    fun setOnFirstIconClickCallback(callback: () -> Unit) {
        onFirstIconClick = callback
    }

    fun setOnSecondIconClickCallback(callback: () -> Unit) {
        onSecondIconClick = callback
    }

    /**
     * Returns the box's current content as a String, which is empty when nothing is typed.
     */
    fun getText(): String {
        return mEdittext.text.toString()
    }

    /**
     * The bottom view is shown only while no statement is visible; when a statement shows, the
     * bottom view is set GONE. The error text view is only ever made visible here.
     */
    fun setErrorMessage(errorMsg: String) {
        if (mStatementView.visibility != View.VISIBLE) mBootom.visibility = View.VISIBLE else mBootom.visibility =
            View.GONE
        mErrorTextDefault.visibility = View.VISIBLE
        mErrorTextDefault.text = errorMsg
    }

    /**
     * Makes a new wrapper on each call and replaces the statement view's click listener, so
     * toggling goes to the latest wrapper.
     */
    fun setStatement(statement: String) {
        mStatementView.visibility = View.VISIBLE
        val textSuffixWrapper = TextViewSuffixWrapper(mStatementView)
        textSuffixWrapper.mainContent = statement
        textSuffixWrapper.suffix = "...详情"
        textSuffixWrapper.suffix?.let {
            // The range starts at 3, past the three dots, and ends at the suffix length, 5, so
            // only the last two characters get the color.
            textSuffixWrapper.setSuffixColor(3, it.length, R.color.jkui_grass_green)
        }
        textSuffixWrapper.transition?.setDuration(0L)
        // Starts the statement collapsed; each tap on it then calls toggle.
        textSuffixWrapper.collapse(false)
        textSuffixWrapper.textView.setOnClickListener {
            textSuffixWrapper.toggle()
        }
    }

    /**
     * The link listener from updateViews reads this field on each tap.
     */
    fun setOnTextLinkClickCallBack(callBack: () -> Unit) {
        onTextLinkClicked = callBack
    }
}
