/*
 * Shows a single radio row: a title, a selection icon tinted by state and an optional bottom
 * divider. Attributes are read first, then the layout is inflated and refreshState maps the
 * disabled, cancelable and selected flags onto the icon's view states, alpha and tint and onto the
 * title color. In this class these flags are set only from XML, so the look is fixed at
 * construction.
 */
package com.ixrovo.support.ui.widget.form

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.ixrovo.support.ui.R

/**
 * 单选框Component
 * 支持设置 选中、可选、不可选、颜色
 */
class JKRadioCircle @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    lateinit var tvTitle: TextView
    lateinit var ivSelect: ImageView
    lateinit var viewDivider: View

    private var selected = false
    private var disabled = false
    private var cancelable = true
    private var title: String? =null
    private var color = Color.parseColor("#03C067")
    private var showBottomDivider = true

    /**
     * Property initializers above run before this block, and readAttributes must precede initView,
     * which reads the fields it sets.
     */
    init {
        readAttributes(attrs)
        initView()
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.jkui_radio_circle, this)
        tvTitle = findViewById(R.id.jkui_radio_circle_title)!!
        ivSelect = findViewById(R.id.jkui_radio_circle_select)!!
        viewDivider = findViewById(R.id.jkui_radio_circle_divider)!!
        //初始化
        tvTitle.text = title
        refreshState()
        viewDivider.visibility = if (showBottomDivider) View.VISIBLE else View.GONE
    }

    /**
     * 根据状态刷新选择图标与标题颜色
     */
    private fun refreshState() {
        // Setting enabled, activated and selected on the icon lets a state-list drawable choose
        // its image; the branches below adjust only tint, alpha and title color.
        ivSelect.isEnabled = !disabled
        ivSelect.isActivated = cancelable

        ivSelect.isSelected = selected
        // Alpha and title color are reset first, so each branch overrides only what differs.
        ivSelect.alpha = 1.0f
        tvTitle.setTextColor(resources.getColor(R.color.jkui_main_title))
        // disabled outranks cancelable, which outranks selected, so a disabled but selected row
        // gets grey text and no tint.
        if (disabled) {
            // case 1: 需要置灰
            tvTitle.setTextColor(resources.getColor(R.color.jkui_text_default))
            // imageTintList exists from API 21, so older devices keep the untinted drawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ivSelect.imageTintList = null
            }
        } else if (!cancelable) {
            // case 2: 不可选
            tvTitle.setTextColor(resources.getColor(R.color.jkui_text_default))
            ivSelect.alpha = 0.3f
            // only avaliable on Lolipop
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ivSelect.imageTintList = ColorStateList.valueOf(color)
            }
        } else {
            // case 3: 可选
            if (selected) {
                // 3.1 已选中
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ivSelect.imageTintList = ColorStateList.valueOf(color)
                }
            } else {
                // 3.2 未选中
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ivSelect.imageTintList = null
                }
            }
        }
    }

    private fun readAttributes(attrs: AttributeSet?) {
        // Without attrs, as when built from code, the field defaults stay.
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.JKRadioCircleAttr)
            try {
                selected = typedArray.getBoolean(R.styleable.JKRadioCircleAttr_selected, false)
                disabled = typedArray.getBoolean(R.styleable.JKRadioCircleAttr_disabled, false)
                cancelable = typedArray.getBoolean(R.styleable.JKRadioCircleAttr_cancelable, true)
                title = typedArray.getString(R.styleable.JKRadioCircleAttr_title)
                color = typedArray.getColor(R.styleable.JKRadioCircleAttr_color, Color.parseColor("#03C067"))
                showBottomDivider = typedArray.getBoolean(R.styleable.JKRadioCircleAttr_showBottomDivider, true)
            } catch (e: Exception) {
                // A failure keeps the defaults for every attribute not yet read, and the array is
                // still recycled in finally.
                e.printStackTrace()
            } finally {
                typedArray.recycle()
            }
        }
    }


    companion object

}
