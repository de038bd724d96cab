/*
 * Draws key art on top of KeyboardView's default rendering. After super.onDraw it paints a
 * background drawable over the delete key, then centered labels on every key except the one with
 * code -10, and finally a filled rectangle with its own label for that key. The typeface, paint
 * and drawable are created anew in each draw call from assets and resources.
 */
package com.ixrovo.support.ui.widget.keyboard

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.inputmethodservice.Keyboard
import android.inputmethodservice.KeyboardView
import android.util.AttributeSet
import android.util.TypedValue
import com.ixrovo.support.ui.R
import java.util.Locale

class JkKeyboardView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : KeyboardView(context, attrs, defStyleAttr) {

    /**
     * 如果当前键盘处于Shifted(Shift)状态、CharSequence长度小于三且首字符为小写，则返回uppercase格式字母，否则返回原数据
     * 注意不改变离开时的状态，即只在当前绘制有效
     */
    private fun applyShiftCase(cs: CharSequence?): CharSequence? =
            if (isShifted && cs != null && cs.length < 3 && Character.isLowerCase(cs[0])) {
                cs.toString().toUpperCase(Locale.ROOT)
            } else {
                cs
            }

    /*
     * 改写onDraw()，通过paint的setTypeface(Typeface tf)等属性，
     * 绘制key的数字与图标
     */
    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        // Default drawing comes first so every later step paints over it.
        super.onDraw(canvas)
        val thisKeyboard = keyboard
        val keys = thisKeyboard.keys
        val tf = Typeface.createFromAsset(context.assets, "keyboard_font/pajk_din_bold_alternate.ttf")
        val paint = Paint()
        paint.textAlign = Paint.Align.CENTER
        paint.typeface = tf
        paint.isAntiAlias = true
        paint.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, context.resources.displayMetrics)
        val fm = paint.fontMetricsInt

        // The delete background is drawn before the labels so any label on that key sits on top of
        // it.
        val deleteKey = keys.firstOrNull { it.codes[0] == Keyboard.KEYCODE_DELETE }
        //绘制删除按钮背景
        if (deleteKey != null) {
            val deleteIcon = context.resources.getDrawable(R.drawable.jkui_keyboard_clear_bg)
            val left: Int = deleteKey.x
            val top: Int = deleteKey.y
            deleteIcon.setBounds(left, top, left + deleteKey.width, top + deleteKey.height)
            deleteIcon.draw(canvas)
        }
        // -10 为确定按钮，不绘制文字
        val keys2 = keys.filter { it.codes[0] != -10 }

        for (key in keys2) {
            val label = key.label?.let {
                applyShiftCase(it)
            }?.toString()
            val left: Int = key.x
            val top: Int = key.y
            val rect = Rect(left, top, left + key.width, top + key.height)
            // Centers text vertically: key top 0, bottom 100, fm.top -30 and fm.bottom 8 give (100
            // + 0 - 8 + 30) / 2 = 61.
            val baseline = (rect.bottom + rect.top - fm.bottom - fm.top) / 2
            // A key without a label draws an empty string.
            canvas.drawText(label ?: "", rect.centerX().toFloat(), baseline.toFloat(), paint)
        }

        //绘制确定按钮背景颜色
        val confirmKey = keys.firstOrNull { it.codes[0] == -10 }
        // The confirm key's label uses the same typeface and size as the other keys; only the
        // color is switched after the fill.
        if (confirmKey != null) {
            paint.color = Color.parseColor("#ededed")
            val left: Int = confirmKey.x
            val top: Int = confirmKey.y
            val rect = Rect(left, top, left + confirmKey.width, top + confirmKey.height)
            canvas.drawRect(rect, paint)
            // The confirm key has no art: its word stands on the plain fill.
            paint.color = Color.parseColor("#333333")
            canvas.drawText(confirmKey.label.toString(), rect.centerX().toFloat(), ((rect.bottom + rect.top - fm.bottom - fm.top) / 2).toFloat(), paint)
        }
    }
}
