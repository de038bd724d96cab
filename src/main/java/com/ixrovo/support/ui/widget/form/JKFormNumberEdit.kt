/*
 * A quantity stepper: a minus icon, the count and a plus icon inside editLayout, with a start
 * button shown in their place while a minimum above 1 has not been started. The three-argument
 * constructor reads the bounds, the initial count, the edit flag and the colors from attributes,
 * then initViews inflates the layout, routes clicks to this view and draws the first state. Each
 * click passes through onClick to increase, decrease or the start branch, which change
 * currentCount and call updateButtons. updateButtons chooses the visible controls and reports the
 * count to selectChangeListener; the add or reduce callback runs after that.
 */
package com.ixrovo.support.ui.widget.form

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.ixrovo.support.ui.R
import com.ixrovo.support.ui.widget.JKButton
import com.ixrovo.support.ui.widget.JKIconFontTextView

class JKFormNumberEdit @SuppressLint("Recycle", "CustomViewStyleable", "ResourceAsColor") constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int
) : RelativeLayout(context, attrs, defStyleAttr), View.OnClickListener {

    /**
     * Readable from outside but changed only inside this class.
     */
    var currentCount: Int
        private set
    private var addClickListener: ((Int, Int) -> Unit)? = null
    private var reduceClickListener: ((Int, Int) -> Unit)? = null
    private var selectChangeListener: ((Int) -> Unit)? = null
    private var editState: Boolean //编辑状态

    lateinit var addView: JKIconFontTextView
    lateinit var reduceView: JKIconFontTextView
    lateinit var countView: TextView
    lateinit var startButton: JKButton
    lateinit var editLayout: LinearLayout

    private var maxCount = 999
    private var minCount = 1         // 记录最小值，后续控制是否可点击展示使用
    private var clickableColor: Int
    private var unClickableColor: Int
    private var startButtonStyle: Int

    init {
        clickableColor = this.context.resources.getColor(R.color.jkui_status_success)
        unClickableColor = this.context.resources.getColor(R.color.jkui_gray_e0)
        startButtonStyle = R.style.Widget_Form_Button
        val typedArray =
                context.obtainStyledAttributes(
                        attrs,
                        R.styleable.JKFormNumberInputAttr
                )
        minCount = typedArray.getInt(R.styleable.JKFormNumberInputAttr_numberMinCount, 1)
        maxCount = typedArray.getInt(R.styleable.JKFormNumberInputAttr_numberMaxCount, 999)
        // Taken from attributes as is; setCount is not applied to this initial value.
        currentCount = typedArray.getInt(R.styleable.JKFormNumberInputAttr_currentCount, 1)

        editState = typedArray.getBoolean(R.styleable.JKFormNumberInputAttr_isEditState, false)

        clickableColor = typedArray.getColor(R.styleable.JKFormNumberInputAttr_clickableColor, clickableColor)
        unClickableColor = typedArray.getColor(R.styleable.JKFormNumberInputAttr_unClickableColor, unClickableColor)
        typedArray.recycle()
        // Must run after the bounds and colors are read, since it draws with them.
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * At or above maxCount gives maxCount, and below minCount gives 0, not minCount. For example,
     * with min 3 and max 10: 12 gives 10, 2 gives 0 and 5 stays 5. It does not redraw views or
     * notify listeners.
     */
    fun setCount(count: Int) {
        var toSetCount = count
        // 控制区间值，不够最小值为0，大于最大值处理为最大值
        if (toSetCount >= maxCount)
            toSetCount = maxCount
        else if (toSetCount < minCount)
            toSetCount = 0
        currentCount = toSetCount
    }

    /**
     * With max 999, a count of 999 becomes 1000 and is clamped back to 999, so the text stays 999
     * but addClickListener still fires.
     */
    private fun increase() {
        currentCount++
        setCount(currentCount)
        countView.text = currentCount.toString()
        updateButtons()
    }

    /**
     * Traces: with min 3, count 3 becomes 2, setCount turns it into 0, and the first case hides
     * the stepper, shows the start button and clears editState. With min 1, count 1 becomes 0 and
     * the second case restores it to 1. With min 0, count 1 becomes 0 and falls to the else
     * branch.
     */
    private fun decrease() {
        currentCount--
        setCount(currentCount)
        when {
            currentCount < minCount && minCount > 1 -> {
                editState = false
                currentCount = 0
                updateButtons(clickStartBuy = true)
            }
            // 当前数值小于等于最小值时，校正数值
            currentCount <= minCount && minCount == 1 -> {
                currentCount = minCount
                updateButtons(clickStartBuy = true)
            }
            else -> updateButtons(clickStartBuy = false)
        }
        countView.text = currentCount.toString()
    }

    /**
     * Cases are checked in order and the first match wins; after any of them, selectChangeListener
     * gets currentCount. The first call comes during construction, before any listener can be set.
     */
    private fun updateButtons(clickStartBuy: Boolean = false) {
        when {
            // 设定的开始购买为1以上，底层计数器减到minCount以下，此时展示为一个开始购买的button按钮
            minCount > 1 && clickStartBuy -> {
                editLayout.visibility = View.GONE
                startButton.visibility = View.VISIBLE
            }
            // Reached only when min, max and count are all 0: minus and count are hidden and the
            // plus icon uses the unclickable color.
            currentCount == minCount && currentCount == maxCount && currentCount == 0 -> {
                editLayout.visibility = View.VISIBLE
                startButton.visibility = View.GONE
                reduceView.visibility = View.GONE
                reduceView.setText(R.string.jkui_icon_reduce)
                reduceView.setTextColor(unClickableColor)
                countView.visibility = View.GONE
                addView.setText(R.string.jkui_icon_f_increase)
                addView.setTextColor(unClickableColor)
            }
            // A positive count, or any minimum above 1, shows the full stepper with clickable
            // colors; this is the only case that makes addView visible.
            currentCount > 0 || minCount > 1 -> {
                editLayout.visibility = View.VISIBLE
                startButton.visibility = View.GONE
                reduceView.visibility = View.VISIBLE
                reduceView.setText(R.string.jkui_icon_reduce)
                reduceView.setTextColor(clickableColor)
                countView.visibility = View.VISIBLE
                addView.visibility = View.VISIBLE
                addView.setText(R.string.jkui_icon_f_increase)
                addView.setTextColor(clickableColor)
            }
            // 处理currentCount 为 0 ,并且minCount小于等于１时　减按钮切换为 + 按钮
            else -> {
                editLayout.visibility = View.VISIBLE
                startButton.visibility = View.GONE
                reduceView.setText(R.string.jkui_icon_reduce)
                reduceView.setTextColor(unClickableColor)
                reduceView.visibility = View.GONE
                countView.visibility = View.GONE
                addView.setText(R.string.jkui_icon_f_increase)
                addView.setTextColor(clickableColor)
            }
        }
        // 返回选择的数量
        selectChangeListener?.invoke(currentCount)
    }

    @SuppressLint("SetTextI18n")
    private fun initViews() {
        LayoutInflater.from(context).inflate(R.layout.jkui_form_number_edit_view, this, true)

        // Each `!!` throws if the inflated layout lacks that id.
        addView = findViewById(R.id.tv_add)!!
        addView.setOnClickListener(this)
        reduceView = findViewById(R.id.tv_reduce)!!
        reduceView.setOnClickListener(this)
        countView = findViewById(R.id.tv_form_num)!!
        startButton = findViewById(R.id.bt_start)!!
        startButton.setTextAppearance(startButton.context, startButtonStyle)
        if (minCount > 1) {
            // The label is "+", then minCount, then fixed text; it is set only for a minimum above
            // 1, and otherwise the text from the layout stays.
            startButton.text = "+" + minCount + "\u4EFD\u8d77\u8d2d"
        }
        startButton.setOnClickListener(this)
        editLayout = findViewById(R.id.ll_edit)!!
        countView.text = currentCount.toString()
        // Shows the start button only when the minimum is above 1 and not yet editing;
        // setEditState afterwards stores the same flag again.
        updateButtons(clickStartBuy = minCount > 1 && !editState)
        setEditState(editState)
    }

    /**
     * Listeners get the count after the views are redrawn: reduce passes minCount and add passes
     * maxCount.
     */
    override fun onClick(v: View?) {
        v?.let {
            when (it.id) {
                R.id.tv_reduce -> {
                    decrease()
                    reduceClickListener?.invoke(currentCount, minCount)
                }
                R.id.tv_add -> {
                    increase()
                    addClickListener?.invoke(currentCount, maxCount)
                }
                // Jumps straight to minCount in edit mode; with minCount above 1,
                // updateButtons(false) lands in the full-stepper case.
                R.id.bt_start -> {
                    editState = true
                    currentCount = minCount
                    countView.text = currentCount.toString()
                    updateButtons(false)
                }
                else -> {}
            }
        }
    }

    fun setReduceBtnClickListener(listener: ((Int, Int) -> Unit)) {
        this.reduceClickListener = listener
    }

    fun setAddBtnClickListener(listener: ((Int, Int) -> Unit)) {
        this.addClickListener = listener
    }

    /**
     * Stores the flag without redrawing; decrease and the start button also change it.
     */
    fun setEditState(state: Boolean) {
        this.editState = state
    }

    fun setSelectChangeListener(listener: ((Int) -> Unit)) {
        this.selectChangeListener = listener
    }

    fun setStartButtonStyle(style: Int) {
        this.startButtonStyle = style
    }


}
