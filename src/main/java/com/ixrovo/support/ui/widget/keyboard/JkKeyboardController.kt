/*
 * Shows an in-app keyboard for one EditText by attaching an inflated panel at the bottom of the
 * activity's content frame instead of the system soft input. bindEditText must run first: it
 * stores the field that the focus listener and key handling read, turns off the system keyboard,
 * and optionally links focus gain and loss to showKeyboardView and removeKeyboardView. Key events
 * from the KeyboardView go through keyActionListener to handleKeyPress, which edits the field's
 * text at its cursor. The panel is inflated once and reused, and the keyboard layout is built
 * lazily on first show.
 */
package com.ixrovo.support.ui.widget.keyboard

import android.app.Activity
import android.inputmethodservice.Keyboard
import android.inputmethodservice.KeyboardView
import android.os.Build
import android.text.InputType
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.ixrovo.support.ui.R
import java.lang.reflect.Method
import java.util.Collections

class JkKeyboardController(private val activity: Activity, @KeyBoardType private val keyboardType: Int) {

    companion object {
        @Retention(AnnotationRetention.RUNTIME)
        annotation class KeyBoardType

        /**
         * From API 11 the framework method is invoked reflectively so the field keeps focus and
         * cursor without raising the system keyboard. Any exception is printed and swallowed,
         * leaving the field as it was. Older versions clear the input type instead.
         */
        fun disableSoftInput(editText: EditText) {
            if (Build.VERSION.SDK_INT >= 11) {
                try {
                    val cls = EditText::class.java
                    val method: Method = cls.getMethod("setShowSoftInputOnFocus", Boolean::class.java)
                    method.isAccessible = true
                    method.invoke(editText, false)
                } catch (e: SecurityException) {
                    e.printStackTrace()
                } catch (e: NoSuchMethodException) {
                    e.printStackTrace()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } else {
                editText.inputType = InputType.TYPE_NULL
            }
        }
    }

    private var viewContainer: View? = null
    private lateinit var keyboardView: KeyboardView
    private lateinit var businessView: TextView
    private lateinit var extEditText: EditText

    fun bindEditText(editText: EditText, enableFocusListener: Boolean) {
        // Stored before the calls below because setFocusListenerEnabled writes the listener onto
        // this field.
        extEditText = editText

        disableSoftInput(editText)
        setFocusListenerEnabled(enableFocusListener)
    }

    // 101：普通键盘，102：身份证键盘，其余：数字随机排列的键盘
    private val keyboardLazy = lazy {
        // Built once per controller, so a shuffled layout keeps its order for the controller's
        // lifetime, including across shift presses. Type 103 and any other value fall to the
        // shuffled branch.
        when (keyboardType) {
            101 -> Keyboard(activity, R.xml.jkui_keyboard_common)
            102 -> Keyboard(activity, R.xml.jkui_keyboard_indentity)
            else -> createShuffledKeyboard()
        }
    }

    private fun createShuffledKeyboard(): Keyboard {
        val keyboard = Keyboard(activity, R.xml.jkui_keyboard_common)
        // The ten digits are shuffled and handed out in key order; keys whose first code is -10 or
        // -5 keep their layout. The common layout must hold no more than ten other keys, since
        // each takes the next label.
        val keyLabel = arrayListOf("0", "1", "2", "3", "4", "5", "6", "7", "8", "9")
        Collections.shuffle(keyLabel)
        var index = 0
        keyboard.keys.forEach {
            val codes = it.codes
            if (!(codes[0] == -10 || codes[0] == -5)) {
                it.label = keyLabel[index]
                // The code becomes the digit's character code: label "7" gives 48 + 7 = 55, which
                // handleKeyPress turns back into '7'.
                it.codes[0] = 48 + keyLabel[index].toInt()
                index++
            }
        }
        return keyboard
    }

    private fun getKeyboard(): Keyboard = keyboardLazy.value

    private val focusListener = View.OnFocusChangeListener { _, hasFocus ->
        if (hasFocus) {
            showKeyboardView()
        } else {
            removeKeyboardView()
        }
    }

    /**
     * Detaches only; the panel stays in viewContainer, so the next show reattaches it without
     * inflating again.
     */
    fun removeKeyboardView() {
        viewContainer?.run {
            if (parent != null) {
                (parent as ViewGroup).removeView(viewContainer)
            }
        }
    }

    fun showKeyboardView() {
        // An attached panel is already shown, so repeated focus events do not add it twice.
        if (viewContainer != null && viewContainer!!.parent != null) {
            return
        }

        if (viewContainer == null) {
            viewContainer = activity.layoutInflater.inflate(R.layout.jkui_keyboardview_layout, null)
        }

        // Expects the decor view to be a FrameLayout whose first child is a LinearLayout with the
        // content FrameLayout at index 1. Another window structure makes these casts throw.
        val keyboardLayout: FrameLayout = activity.window.decorView as FrameLayout
        keyboardView = viewContainer!!.findViewById(R.id.keyboard_view)!!
        // The keyboard and listener are set on every show; the lazy value returns the same
        // keyboard instance each time.
        keyboardView.keyboard = getKeyboard()
        keyboardView.isEnabled = true
        keyboardView.isPreviewEnabled = false
        keyboardView.setOnKeyboardActionListener(keyActionListener)
        businessView = viewContainer!!.findViewById(R.id.keyboard_view_business)!!
        // Only type 103 shows the extra business label.
        if (103 == keyboardType) {
            businessView.visibility = View.VISIBLE
        } else {
            businessView.visibility = View.GONE
        }
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, so with bottom gravity the
        // panel spans the full width at the bottom of the content.
        val layoutParams = FrameLayout.LayoutParams(-1, -2)
        layoutParams.gravity = Gravity.BOTTOM
        val decor = keyboardLayout.getChildAt(0) as LinearLayout
        val content = decor.getChildAt(1) as FrameLayout
        content.addView(viewContainer, layoutParams)

        //加载动画
        val anim = AnimationUtils.loadAnimation(activity, R.anim.jkui_keyboard_down_to_up)
        viewContainer!!.animation = anim
    }

    /**
     * Example: text "ab" with the cursor at 2: delete leaves "a", while code 55 inserts "7" at
     * index 2. Deletion and insertion apply only while the field has focus. Shift reassigns the
     * same keyboard, which makes the view reload it.
     */
    private fun handleKeyPress(primaryCode: Int, text: EditText) {
        val editable = text.text
        val start = text.selectionStart
        if (primaryCode == Keyboard.KEYCODE_DELETE) {
            if (text.hasFocus() && !TextUtils.isEmpty(editable) && start > 0) {
                editable.delete(start - 1, start)
            }
        } else if (primaryCode == Keyboard.KEYCODE_SHIFT) {
            keyboardView.keyboard = getKeyboard()
        } else if (text.hasFocus()) {
            editable.insert(start, Character.toString(primaryCode.toChar()))
        }
    }

    /**
     * Reads extEditText, so it throws if called before bindEditText has set the lateinit field.
     */
    fun setFocusListenerEnabled(enabled: Boolean) {
        if (enabled) {
            extEditText.onFocusChangeListener = focusListener
        } else {
            extEditText.onFocusChangeListener = null
        }
    }


    private val keyActionListener = object : KeyboardView.OnKeyboardActionListener {
        override fun onPress(primaryCode: Int) {
        }

        override fun onRelease(primaryCode: Int) {
        }

        // postInvalidate redraws the keys after each press.
        override fun onKey(primaryCode: Int, keyCodes: IntArray) {
            handleKeyPress(primaryCode, extEditText)
            keyboardView.postInvalidate()
        }

        override fun onText(text: CharSequence) {
        }

        override fun swipeUp() {
        }

        override fun swipeRight() {
        }

        override fun swipeLeft() {
        }

        override fun swipeDown() {
        }
    }
}
