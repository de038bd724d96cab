/*
 * An EditText that shows a clear icon as its right compound drawable while it has focus and holds
 * text, and empties the field when a touch is released over that icon's area. The constructor
 * loads the icon, reads the show-clear attribute, and installs a text watcher and a focus
 * listener. Both of these feed setShouldShowClear, which swaps only the right drawable and keeps
 * the other three. When the view is non-null, the focus listener updates the icon first and then
 * forwards the change to externalFocusChange.
 */
package com.ixrovo.support.ui.widget.textview

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.text.method.TextKeyListener
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import com.ixrovo.support.ui.R
import com.ixrovo.support.ui.util.dpToPx

/**
 * 定制修改的EditText, 自带清除按钮 xml 文件想关配置属性：
 * <br/>
 * jkedit_text_show_clear 是否显示关闭按钮
 */
class JKEditText : AppCompatEditText {

    /**
     * When true, setShouldShowClear leaves the compound drawables untouched and onTouchEvent skips
     * the clear check.
     */
    private var hideRightClearDrawable = false

    /**
     * 清除按钮的宽高
     */
    private val clearIconSize = dpToPx(12)
    private var clearIconAlt: Drawable? = null

    /**
     * Read from the jkedit_text_show_clear attribute, defaulting to true; when false the icon is
     * never attached and touches never clear the text.
     */
    private var showClear = true

    /**
     * Called after the internal focus handling has updated the clear icon, so callers can react to
     * focus without replacing the view's own listener.
     */
    var externalFocusChange: ((v: View, hasFocus: Boolean) -> Unit)? = null

    constructor(context: Context, attr: AttributeSet): super(context, attr) {
        // 获取清除按钮的图标
        clearDrawable = ContextCompat.getDrawable(getContext(), R.drawable.jkui_edit_delete)
        // The null initializer of clearDrawable runs before this constructor body, so the
        // assignment above is kept. These intrinsic bounds are replaced with clearIconSize each
        // time the icon is shown.
        clearDrawable!!.setBounds(0, 0, clearDrawable!!.minimumWidth, clearDrawable!!.minimumHeight)
        // 是否需要绘制清除按钮
        val ta = context.obtainStyledAttributes(
            attr,
            R.styleable.JKEditText, 0, 0
        )
        this.showClear = ta.getBoolean(R.styleable.JKEditText_jkedit_text_show_clear, true)
        ta.recycle()
        // Registered before any text is set, so every later text change re-evaluates whether the
        // icon should be visible.
        addTextChangedListener(TextWatcherImpl())
        setHideRightClearDrawable(false)
        setEllipsize(null)
        setKeyListener(
            TextKeyListener(
                TextKeyListener.Capitalize.NONE,
                false
            )
        )
        // Any later setOnFocusChangeListener call would replace this listener and stop
        // focus-driven icon updates, so outside code should use externalFocusChange instead.
        onFocusChangeListener = FoucsChangeImpl()
    }

    fun setonExternalFocusChange(callback: (v: View, hasFocus: Boolean) -> Unit) {
        externalFocusChange = callback
    }

    private var clearDrawable: Drawable? = null


    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event?.action == MotionEvent.ACTION_UP) {
            // With the icon disabled, the touch goes straight to the default handling and is never
            // treated as a clear.
            if (hideRightClearDrawable) return super.onTouchEvent(event)
            // 判断点击位置是否落在右侧清除按钮区域
            val isTouchClearIcon = event.x > this.width - totalPaddingRight

            // totalPaddingRight includes the right compound drawable, so the hit zone is the icon
            // plus the right padding. For example, with width 300 and totalPaddingRight 40, any x
            // above 260 clears while the icon is shown.
            if (showClear && isTouchClearIcon && compoundDrawables[2] === clearDrawable) {
                // touching clear icon, reset text.
                setText("")
            }
        }
        // The default handling still runs after a clear. The setText("") above triggers
        // onTextChanged with length 0, which removes the icon.
        return super.onTouchEvent(event)
    }

    inner class TextWatcherImpl : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            // do nothing
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            // do nothing
        }

        /**
         * The icon appears only while the field is focused and non-empty. For example, a
         * programmatic setText on an unfocused field hides the icon even when the text is
         * non-empty.
         */
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            if (isFocused()) {
                setShouldShowClear((s?.length ?: 0) > 0)
            } else {
                setShouldShowClear(false)
            }
        }
    }

    fun setHideRightClearDrawable(isVisiable: Boolean) {
        hideRightClearDrawable = isVisiable
    }

    /**
     * The current left, top and bottom drawables are read back and passed through unchanged. The
     * same clearDrawable instance is attached each time, which is what the identity check in
     * onTouchEvent relies on.
     */
    fun setShouldShowClear(shouldShow: Boolean) {

        if (hideRightClearDrawable) return
        if (shouldShow && showClear) {
            clearDrawable!!.setBounds(0, 0, clearIconSize, clearIconSize)
            super.setCompoundDrawables(
                compoundDrawables[0], compoundDrawables[1], clearDrawable,
                compoundDrawables[3]
            )
        } else {
            super.setCompoundDrawables(
                compoundDrawables[0],
                compoundDrawables[1], null, compoundDrawables[3]
            )
        }
    }

    inner class FoucsChangeImpl : View.OnFocusChangeListener {
        override fun onFocusChange(v: View?, hasFocus: Boolean) {
            // A null view is ignored entirely, and in that case externalFocusChange is not called
            // either.
            v ?: return
            if (hasFocus && text?.isNotEmpty() == true) {
                setShouldShowClear(true)
            } else {
                setShouldShowClear(false)
            }
            externalFocusChange?.invoke(v, hasFocus)
        }

    }
}
