/*
 * Provides a bounded integer picker: a text field between add and reduce buttons, plus a prefix
 * icon shown when not editing. XML attributes set the bounds, starting count, edit mode and
 * colors, and then initView inflates the layout and wires the listeners. Button presses change
 * currentCount and write it into the field. The text watcher then parses the field, clamps the
 * value through setCurrentCount, recolors the buttons and reports the count. Gaining focus
 * switches to edit mode, and losing focus (including through hideKeyboard after a button press)
 * rewrites the field with the clamped value.
 */
package com.ixrovo.support.ui.widget.form

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.ixrovo.support.ui.R
import com.ixrovo.support.ui.widget.JKCardView

/**
 * 数字选择组件，特点如下：
 *  1 支持最大值、最小值、当前值配置
 *  2 支持点击加减取值、edittext手动输入取值
 *  3 支持静态展示、edittext输入框状态切换
 *  4 支持点击cb
 */
class JKFormNumberInput : RelativeLayout, View.OnClickListener {
    lateinit var ivAdd: ImageView
    lateinit var ivReduce: ImageView
    lateinit var editCount: EditText
    lateinit var llAdd: LinearLayout
    lateinit var llReduce: LinearLayout
    lateinit var ivPrefix: ImageView
    /**
     * Called on every text change, including programmatic setText calls, so one edit can be
     * reported repeatedly: typing 1500 reports 1, 15, 150 and 999, and the rewrite on blur reports
     * 999 again.
     */
    private var onSelectResultListener: ((Int) -> Unit)? = null
    /**
     * Receives the count after the change and maxCount; reduceBtnClickListener receives the count
     * and minCount.
     */
    private var addBtnClickListener: ((Int, Int) -> Unit)? = null
    private var reduceBtnClickListener: ((Int, Int) -> Unit)? = null
    private var onEditFocusChangeListener: ((Boolean) -> Unit)? = null

    /**
     * Inclusive bounds enforced by setCurrentCount; the constructor overrides these defaults from
     * XML attributes.
     */
    private var maxCount = 999
    private var minCount = 1
    private var currentCount: Int = 1
    private var clickableColor = 0
    private var unClickableColor = 0
    /**
     * True while the add and reduce containers are shown.
     */
    private var editState: Boolean = false

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    @SuppressLint("Recycle", "CustomViewStyleable")
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Resource colors serve as fallbacks when the XML sets neither clickableColor nor
        // unClickableColor.
        clickableColor = context.resources.getColor(R.color.jkui_sub_title)
        unClickableColor = context.resources.getColor(R.color.jkui_gray_e0)
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.JKFormNumberInputAttr)
        minCount = typedArray.getInt(R.styleable.JKFormNumberInputAttr_numberMinCount, 1)
        maxCount = typedArray.getInt(R.styleable.JKFormNumberInputAttr_numberMaxCount, 999)
        currentCount = typedArray.getInt(R.styleable.JKFormNumberInputAttr_currentCount, 1)
        editState = typedArray.getBoolean(R.styleable.JKFormNumberInputAttr_isEditState, false)
        clickableColor = typedArray.getColor(R.styleable.JKFormNumberInputAttr_clickableColor, clickableColor)
        unClickableColor = typedArray.getColor(R.styleable.JKFormNumberInputAttr_unClickableColor, unClickableColor)
        typedArray.recycle()
        // Runs last because initView reads the bounds, count, colors and edit state loaded just
        // above.
        initView()
    }

    fun getCurrentCount(): Int {
        return currentCount
    }

    fun getCurrentNum(): Int {
        return currentCount
    }

    fun increase() {
        // The prefix increment changes the field before clamping, so at maxCount 999 the field
        // briefly holds 1000 and is clamped back to 999.
        setCurrentCount(++currentCount)
        // setText fires the text watcher, which parses and clamps again and notifies
        // onSelectResultListener.
        editCount.setText(currentCount.toString())
        updateButtonStates()
        // Clearing focus lets the focus listener update the prefix icon and rewrite any
        // out-of-range text.
        hideKeyboard()
    }

    fun hideKeyboard() {
        editCount.clearFocus()
        val view = this.windowToken
        // windowToken is null while the view is detached, and then only focus is cleared.
        if (view != null) {
            val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE)
            if (inputMethodManager != null) {
                (inputMethodManager as InputMethodManager).hideSoftInputFromWindow(view, 0)
            }
        }
    }

    /**
     * Clamps into minCount..maxCount: with 1..999, 1500 becomes 999, 0 becomes 1 and 42 stays 42.
     * Only the field changes, so callers update the text and buttons themselves.
     */
    fun setCurrentCount(currentCount: Int) {
        var c = currentCount
        if (currentCount >= maxCount) {
            c = maxCount
        } else if (currentCount <= minCount) {
            c = minCount
        }
        this.currentCount = c
    }

    /**
     * Branch order decides the icons: a range of one value greys both buttons and the text, and
     * otherwise reaching a bound greys only that side's button. With 1..999, count 1 greys reduce,
     * 999 greys add and 500 enables both.
     */
    fun updateButtonStates() {
        if (currentCount == minCount && currentCount == maxCount) {
            ivReduce.setImageResource(R.drawable.jkui_form_number_reduce_unable)
            ivAdd.setImageResource(R.drawable.jkui_form_number_add_unable)
            editCount.setTextColor(unClickableColor)
        } else if (currentCount <= minCount) {
            ivReduce.setImageResource(R.drawable.jkui_form_number_reduce_unable)
            ivAdd.setImageResource(R.drawable.jkui_form_number_add_able)
            editCount.setTextColor(clickableColor)
        } else if (currentCount >= maxCount) {
            ivReduce.setImageResource(R.drawable.jkui_form_number_reduce_able)
            ivAdd.setImageResource(R.drawable.jkui_form_number_add_unable)
            editCount.setTextColor(clickableColor)
        } else if (currentCount <= 0) {
            ivReduce.setImageResource(R.drawable.jkui_form_number_reduce_unable)
            ivAdd.setImageResource(R.drawable.jkui_form_number_add_unable)
            editCount.setTextColor(unClickableColor)
        } else {
            ivReduce.setImageResource(R.drawable.jkui_form_number_reduce_able)
            ivAdd.setImageResource(R.drawable.jkui_form_number_add_able)
            editCount.setTextColor(clickableColor)
        }
    }

    /**
     * The prefix icon shows only when the field is unfocused and the widget is not in edit state.
     */
    fun updatePrefixVisibility(isEdit: Boolean) {
        if (isEdit || editState) {
            ivPrefix.visibility = View.GONE
        } else {
            ivPrefix.visibility = View.VISIBLE
        }
    }

    /**
     * Runs from the constructor and binds the lateinit views before any other method can touch
     * them.
     */
    fun initView() {
        LayoutInflater.from(context).inflate(R.layout.jkui_form_number_input_view, this, true)
        ivAdd = findViewById(R.id.iv_form_num_add)!!
        ivAdd.setOnClickListener(this)
        ivReduce = findViewById(R.id.iv_form_num_reduce)!!
        ivReduce.setOnClickListener(this)
        findViewById<JKCardView>(R.id.form_num_container)!!.setStrokeColor(unClickableColor)
        findViewById<View>(R.id.v_left)!!.setBackgroundColor(unClickableColor)
        findViewById<View>(R.id.v_right)!!.setBackgroundColor(unClickableColor)
        llAdd = findViewById(R.id.ll_add)!!
        llReduce = findViewById(R.id.ll_reduce)!!
        ivPrefix = findViewById(R.id.iv_prefix)!!
        editCount = findViewById(R.id.et_form_num)!!
        editCount.setOnFocusChangeListener { v, hasFocus ->
            //获得焦点时进入编辑状态：隐藏前缀icon、展示左右加减按钮
            updatePrefixVisibility(hasFocus)
            // Losing focus shows the clamped count in place of an out-of-range typed value.
            if (!hasFocus && editCount.text.isNotEmpty() && editCount.text.toString() != currentCount.toString()) {
                editCount.setText(currentCount.toString())
            }
            // Only gaining focus enters edit state; losing focus leaves the buttons visible until
            // setEditState(false) is called.
            if (hasFocus) {
                setEditState(hasFocus)
            }
            onEditFocusChangeListener?.invoke(hasFocus)
        }

        editCount.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    // Empty text leaves currentCount unchanged, yet the buttons are still
                    // refreshed and the previous count is reported.
                    if (s.isNotEmpty()) {
                        setCurrentCount(s.toString().toInt())
                        // 检查数量、按钮颜色状态
                    }
                    updateButtonStates()
                    onSelectResultListener?.invoke(currentCount)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        // 初始化数字、按钮状态
        editCount.setText(currentCount.toString())
        // The setText above already ran the watcher, before any caller could attach
        // onSelectResultListener.
        updateButtonStates()
        // 初始化编辑（手动输入）模式
        setEditState(editState)
    }


    fun decrease() {
        // Mirrors increase: at minCount 1 the field briefly holds 0 and is clamped back to 1.
        setCurrentCount(--currentCount)
        editCount.setText(currentCount.toString())
        updateButtonStates()
        hideKeyboard()
    }

    override fun onClick(v: View?) {
        if (v != null) {
            when(v.id ) {
                R.id.iv_form_num_reduce -> {
                    decrease()
                    // Callbacks run after the change, so they see the clamped count with its
                    // bound, for example (1, 1) when reduce is pressed at the minimum.
                    reduceBtnClickListener?.invoke(currentCount, minCount)
                }
                R.id.iv_form_num_add -> {
                    increase()
                    addBtnClickListener?.invoke(currentCount, maxCount)
                }
            }
        }
    }

    fun setAddBtnClickListener(listener: ((Int, Int) -> Unit)) {
        addBtnClickListener = listener
    }

    fun setReduceBtnClickListener(listener: (Int, Int) -> Unit) {
        reduceBtnClickListener = listener
    }

    /**
     * Shows or hides both button containers and recomputes the prefix icon; called from initView
     * with the XML value and again on focus gain.
     */
    fun setEditState(editFocus: Boolean) {
        editState = editFocus
        if (editFocus) {
            llAdd.visibility = View.VISIBLE
            llReduce.visibility = View.VISIBLE
        } else {
            llAdd.visibility = View.GONE
            llReduce.visibility = View.GONE
        }
        updatePrefixVisibility(editFocus)
    }

    fun setOnEditFocusChangeListener(listener: (Boolean) -> Unit) {
        onEditFocusChangeListener = listener
    }

    fun setOnSelectResultListener(listener: (Int) -> Unit) {
        onSelectResultListener = listener
    }
}
