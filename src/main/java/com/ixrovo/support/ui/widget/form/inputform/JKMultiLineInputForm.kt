/*
 * A vertical form widget inflates a multi-line input layout, reads its XML attributes and shows
 * parts of it by a scene number: 1 shows the edit field and the statement view, 3 only the edit
 * field, and 5 a framed editor with a live character counter. Construction runs inflate,
 * readAttributes, applyTypeVisibility and refreshViews in that order, because refreshViews
 * attaches watchers only to views that are already visible. Both editors report each finished edit
 * to the shared onTextChanged callback, and getText and getFrameText read their current contents.
 */
package com.ixrovo.support.ui.widget.form.inputform

import android.content.Context
import android.text.Editable
import android.text.Html
import android.text.InputFilter
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.ixrovo.support.ui.R
import com.ixrovo.support.ui.widget.textview.JKEditText

/**
 * @desc:表单组件
 */

class JKMultiLineInputForm
@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
):LinearLayout(context,attrs,defStyleAttr){

    // Each view lookup runs once, on first access, after init has inflated the layout; the !!
    // throws if the layout lacks that id.
    val mStatementView: TextView by lazy { findViewById<TextView>(R.id.tv_statement)!! }

    val mFrameLayout: ConstraintLayout by lazy { findViewById<ConstraintLayout>(R.id.csl_frame)!! }

    val mEditFrame: JKEditText by lazy { findViewById<JKEditText>(R.id.et_frame)!! }

    val mCountText: TextView by lazy { findViewById<TextView>(R.id.tv_count)!! }

    val mTitle: TextView by lazy { findViewById<TextView>(R.id.tv_title)!! }

    val mEdittext: JKEditText by lazy { findViewById<JKEditText>(R.id.et_form)!! }

    val mErrorTextDefault: TextView by lazy { findViewById<TextView>(R.id.tv_error)!! }

    val mErrorFrameTextDefault: TextView by lazy { findViewById<TextView>(R.id.tv_frame_error)!! }

    lateinit var mBuilder: SpannableStringBuilder

    // These initializers run before the init block below, so the values read from the attributes are kept
    var mHintText: String? = ""
    var mTitleText: String? = ""
    var mStatement: String? = ""
    // Scene code from multi_input_scene; applyTypeVisibility handles only 1, 3 and 5, and any
    // other value changes no visibility.
    var mType = 1
    var mFrameHintText: String? = ""
    var mTextLimitCount = 150
    // Stored so that re-attaching removes the previous watcher first instead of stacking another
    // one.
    private var mFrameWatcher: TextWatcher? = null
    private var mEditWatcher: TextWatcher? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.jkui_form_multiline_input,this)
        readAttributes(attrs)
        applyTypeVisibility()
        refreshViews()
    }

    // Shared by both watchers, so one callback receives edits from whichever editor is visible;
    // while null, edits are not reported.
    var onTextChanged: ((Editable?)->Unit)? = null

    // The colour markup depends on the count: with a limit of 150, a count of 150 colours the
    // count on its own, 0 gives the whole label one colour, and 42 colours the count differently
    // from the "/150" part.
    fun updateCountText(textView:TextView, current: Int, limitCount: Int) {
        val text = "${current}/${mTextLimitCount}"
        textView.text = Html.fromHtml(
                if (current == limitCount) {
                    "<font color='#FF3B30'>${current}</font><font color = '#CCCCCC'>/${limitCount}</font>"
                } else if (current == 0) {
                    "<font color='#CCCCCC'>${current}/${limitCount}</font>"
                } else {
                    "<font color='#333333'>${current}</font><font color = '#CCCCCC'>/${limitCount}</font>"
                })
    }

    // Can be called again after changing the fields to re-apply them; empty hint or statement
    // values leave what is already shown.
    fun refreshViews(){
        if (!mHintText.isNullOrEmpty())mEdittext.hint = mHintText
        if(mEdittext.visibility == View.VISIBLE){
            // The watcher of an earlier call is replaced, so each edit is delivered once.
            mEditWatcher?.let { mEdittext.removeTextChangedListener(it) }
            mEdittext.addTextChangedListener(object :TextWatcher{
                override fun afterTextChanged(s: Editable?) {
                    this@JKMultiLineInputForm.onTextChanged?.invoke(s)
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

            }.also { mEditWatcher = it })
        }
        mTitle.text = mTitleText
        // Only scene 5 makes the frame visible, so only then are the counter and length filter set
        // up.
        if(mFrameLayout.visibility == View.VISIBLE) {
            setTextLimitCount(mTextLimitCount)
        }

        if(!mFrameHintText.isNullOrEmpty()){
            mEditFrame.hint = mFrameHintText
        }
        if(!mStatement.isNullOrEmpty()){
            mStatement?.let { setStatement(it) }
        }
    }

    // With null attrs the field defaults stay; a missing string attribute yields null, which the
    // isNullOrEmpty checks in refreshViews then skip.
    fun readAttributes(attrs: AttributeSet?){
        if(attrs == null)return
        val typedArray = context.obtainStyledAttributes(attrs,R.styleable.JKMultiLineInputForm,0,0)?:return
        typedArray?.let {
            mHintText = typedArray.getString(R.styleable.JKMultiLineInputForm_multi_input_hintText)
            mTitleText = typedArray.getString(R.styleable.JKMultiLineInputForm_multi_input_title)
            mType = typedArray.getInteger(R.styleable.JKMultiLineInputForm_multi_input_scene,1)
            mStatement = typedArray.getString(R.styleable.JKMultiLineInputForm_multi_input_statement)
            mFrameHintText = typedArray.getString(R.styleable.JKMultiLineInputForm_multi_input_frame_hintText)
            mTextLimitCount = typedArray.getInteger(R.styleable.JKMultiLineInputForm_multi_input_limitCount,150)
        }
        // A TypedArray must be recycled after reading.
        typedArray.recycle()
    }

    fun applyTypeVisibility(){
        when(mType){
            1->{
                mEdittext.visibility = View.VISIBLE
                mStatementView.visibility = View.VISIBLE
            }
            3->{
                mEdittext.visibility = View.VISIBLE
            }
            5->{
                mFrameLayout.visibility = View.VISIBLE
            }
        }
    }

    fun setOnTextChangeCallback(callback:(Editable?)->Unit){
        this.onTextChanged = callback
    }
    // Builds a new wrapper on each call and sets the statement view's click listener to expand the
    // text.
    fun setStatement(content: String){
        val util = TextViewSuffixWrapper(mStatementView).apply {
            mainContent = content
            suffix = "...详情"
            // 3 and the suffix length, 5, mark the part of the suffix after its three leading
            // dots.
            suffix?.let { setSuffixColor(3,it.length,R.color.jkui_grass_green) }
            transition?.setDuration(0L)
            collapse(false)
            textView.setOnClickListener {
                expand()
            }
        }
    }

    // With b = 200 the label resets to "0/200" whatever text is present, the watcher counts
    // against 200, and input past 200 characters is rejected.
    fun setTextLimitCount(b:Int){
        mTextLimitCount = b
        mCountText.text = "0/$mTextLimitCount"
        mFrameWatcher?.let { mEditFrame.removeTextChangedListener(it) }
        val watcher = object :android.text.TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                updateCountText(mCountText,s.toString().length,b)
                this@JKMultiLineInputForm.onTextChanged?.invoke(s)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        }
        mFrameWatcher = watcher
        mEditFrame.addTextChangedListener(watcher)

        // Assigning a new array replaces any filters the frame editor had before.
        mEditFrame.filters = arrayOf(InputFilter.LengthFilter(b))
    }
    // Returns the framed editor's text, which is used in scene 5.
    fun getFrameText():String{
        return mEditFrame.text.toString()
    }

    // Returns the plain editor's text, which is used in scenes 1 and 3.
    fun getText():String{
        return mEdittext.text.toString()
    }

}
