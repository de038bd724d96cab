/*
 * A search box widget that inflates its own layout and draws a separate cursor view that blinks
 * while the inner EditText has focus. The constructors call init, which caches resource colors and
 * then runs initViews and then applyAttributes. initViews wires the click, focus and text
 * listeners. applyAttributes reads XML attributes into the public properties, whose setters push
 * each value into the matching child view. Each text change switches the hint, clear icon and
 * right icon and is passed on to the optional textWatcher. Blink ticks come from a one-thread
 * scheduled executor and are posted to the main-thread handler; focus changes and window attach
 * and detach start and stop it.
 */
package com.ixrovo.support.ui.navigation

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout

import com.ixrovo.support.ui.R
import com.ixrovo.support.ui.util.ViewUtils
import com.ixrovo.support.ui.widget.JKIconFontTextView

import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * 搜索栏
 */
open class JKSearchBar : ConstraintLayout {

    /**
     * Separate from View.getContext(); it is assigned first in init because the drawable helpers,
     * initViews and toggleSoftKeyboard all read it.
     */
    private lateinit var context: Context
    /**
     * Non-null only while blinking. Each start makes a new executor, and posted ticks compare
     * themselves against this field by identity.
     */
    private var cursorBlinkExecutor: ScheduledThreadPoolExecutor? = null
    private var attrs: AttributeSet? = null
    private var defStyleAttr: Int = 0
    private var mainHandler: Handler? = null
    /**
     * Reset to 0 on each start. The first tick makes it 1, and 1 % 2 != 0 hides the cursor; the
     * tick 500 ms later makes it 2 and shows it.
     */
    private var blinkTick = 0
    private var brandColor: Int = 0
    private var defaultTextColor: Int = 0
    private var headlineColor: Int = 0
    private var rightIconDefaultColor: Int = 0
    private var inactiveColor: Int = 0
    /**
     * Assigned in initViews; setCursorColor dereferences it with !!, so it must not run before
     * inflation.
     */
    private var cursorView: View? = null
    private var leftIconDefaultColor: Int = 0

    /** 左边图标 */
    var leftIcon: String? = null
        set(icon) {
            // A null argument is ignored, so the previous icon and its visibility stay; this
            // setter never hides the icon view.
            if (icon != null) {
                field = icon
                val iconTv = findViewById<JKIconFontTextView>(R.id.jk_search_box_icon_left)!!
                iconTv.visibility = View.VISIBLE
                iconTv.text = icon
            }
        }

    /** 右边图标 */
    var rightIcon: String? = null
        set(icon) {
            if (icon != null) {
                field = icon
                // Once true it is never reset, and from then on updateIconVisibility also hides
                // and shows the right icon.
                hasRightIcon = true
                val iconTv = findViewById<JKIconFontTextView>(R.id.jk_search_box_icon_right)!!
                iconTv.visibility = View.VISIBLE
                iconTv.text = icon
            }
        }

    private var hasRightIcon = false
    var leftClickListener: OnClickListener? = null
    var rightClickListener: OnClickListener? = null
    var centerClickListener: OnClickListener? = null
    var textWatcher: TextWatcher? = null

    private fun createBorderDrawable(): Drawable {
        val shapeDrawable = GradientDrawable()
        // The 0.5 dp width is truncated by toInt; for example, at density 3 it gives 1.5, which
        // becomes 1 px.
        shapeDrawable.setStroke(
            ViewUtils.dp2px(context, 0.5F).toInt(),
            Color.parseColor("#FFCCCCCC")
        )
        // 1000 / 5 evaluates to 200, used as raw pixels with no dp conversion; the same radius is
        // used in every drawable helper.
        shapeDrawable.cornerRadius = (1000 / 5).toFloat()
        return shapeDrawable
    }

    private fun createFilledDrawable(): Drawable {
        val shapeDrawable = GradientDrawable()
        shapeDrawable.setColor(Color.parseColor("#FFF5F5F5"))
        shapeDrawable.cornerRadius = (1000 / 5).toFloat()
        return shapeDrawable
    }

    /** 左边按钮颜色 */
    @ColorInt
    var leftIconColor: Int = 0
        set(color) {
            // The color is applied even while the left icon is hidden, so it is already in place
            // once an icon is set.
            field = color
            val iconTv = findViewById<JKIconFontTextView>(R.id.jk_search_box_icon_left)!!
            iconTv?.setTextColor(color)
        }

    /** 右边按钮颜色 */
    @ColorInt
    var rightIconColor: Int = 0
        set(color) {
            field = color
            val iconTv = findViewById<JKIconFontTextView>(R.id.jk_search_box_icon_right)!!
            iconTv?.setTextColor(color)
        }

    /** 右边清除按键颜色 */
    @ColorInt
    var closeIconColor: Int = 0
        set(color) {
            field = color
            val iconTv = findViewById<JKIconFontTextView>(R.id.jk_search_box_icon_close)!!
            iconTv?.setTextColor(color)
        }

    /** 搜索框输入颜色 */
    @ColorInt
    var inputTextColor: Int = 0
        set(color) {
            field = color
            val inputEt = findViewById<EditText>(R.id.jk_search_box_et)!!
            inputEt?.setTextColor(color)
        }

    /** 初始提示颜色 */
    @ColorInt
    private var hintTextColor: Int = 0

    /**
     * Returns the last color passed to setHintTextColor, or 0 if applyAttributes has not reached
     * that call.
     */
    fun getHintTextColor(): Int? = hintTextColor

    fun setHintTextColor(@ColorInt color: Int) {
        hintTextColor = color
        val hintTV = findViewById<TextView>(R.id.jk_search_box_tv_hint)!!
        hintTV?.setTextColor(color)
    }

    /** 初始提示文字 */
    var hintText: CharSequence? = null
        set(text) {
            field = text
            val hintTV = findViewById<TextView>(R.id.jk_search_box_tv_hint)!!
            hintTV?.text = text
        }


    /** 是否可编辑，若为false，则点击之后，出发 centerClickListener 而不是唤起键盘 */
    private var editable: Boolean = false


    /**
     * There is no single-argument constructor; both constructors route into init, so every
     * instance gets the same setup.
     */
    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : super(context, attrs) {
        init(context, attrs, 0)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        init(context, attrs, defStyleAttr)
    }

    private fun createRoundedDrawable(@ColorInt color: Int): Drawable {
        val shapeDrawable = GradientDrawable()
        shapeDrawable.setColor(color)
        shapeDrawable.cornerRadius = (1000 / 5).toFloat()
        return shapeDrawable
    }

    /**
     * 初始化
     */
    open fun init(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        // These three fields must be stored before initViews and applyAttributes, which read
        // context, attrs and defStyleAttr.
        this.context = context
        this.attrs = attrs
        this.defStyleAttr = defStyleAttr
        // 对于色值进行初始化
        brandColor = this.context.resources.getColor(R.color.jkui_brand)
        defaultTextColor = this.context.resources.getColor(R.color.jkui_text_default)
        headlineColor = this.context.resources.getColor(R.color.jkui_headline)
        leftIconDefaultColor = this.context.resources.getColor(R.color.jkui_text_default)
        rightIconDefaultColor = this.context.resources.getColor(R.color.jkui_text_default)
        inactiveColor = this.context.resources.getColor(R.color.jkui_nonactived)
        mainHandler = Handler(Looper.getMainLooper())
        // This is the default for when the attribute is never read; applyAttributes overwrites it
        // from the editable attribute.
        editable = true
        // The order matters: applyAttributes calls setters and setCursorColor, which look up
        // children that only exist after inflation. Any exception leaves the view as far as it
        // got.
        try {
            initViews()
            applyAttributes()
        } catch (e: Exception) {
            // 忽略异常，降级处理
        }

    }

    private fun initViews() {
        // Attaching to this makes the layout's views direct children, so the plain findViewById
        // calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.jkui_search_bar, this, true)
        cursorView = findViewById(R.id.jk_search_box_view_cursor)!!
        // Tapping the close icon clears the text, then behaves like a tap on the top area.
        findViewById<JKIconFontTextView>(R.id.jk_search_box_icon_close)?.run {
            setOnClickListener(object : OnClickListener {
                override fun onClick(v: View) {
                    this@JKSearchBar.findViewById<EditText>(R.id.jk_search_box_et)?.run {
                        setText("")
                        if (editable) {
                            toggleSoftKeyboard(true, this)
                        } else {
                            centerClickListener?.onClick(v)
                        }
                    }
                }
            }
            )
        }
        // A tap here either focuses the EditText and asks for the keyboard or goes to
        // centerClickListener, depending on editable at tap time.
        findViewById<View>(R.id.jk_search_box_view_top)?.run {
            setOnClickListener(
                object : OnClickListener {
                    override fun onClick(v: View) {
                        this@JKSearchBar.findViewById<EditText>(R.id.jk_search_box_et)?.let { editText ->
                            if (editable) {
                                toggleSoftKeyboard(true, editText)
                            } else {
                                centerClickListener?.onClick(v)
                            }
                        }
                    }
                }
            )
        }
        val editText = findViewById<EditText>(R.id.jk_search_box_et)!!
        // 对于焦点事件修改
        editText?.setOnFocusChangeListener(
            object : OnFocusChangeListener {
                override fun onFocusChange(v: View, hasFocus: Boolean) {
                    if (hasFocus) {
                        startCursorBlink()
                    } else {
                        stopCursorBlink()
                    }
                }
            }
        )
        // 对于输入事件适配
        editText!!.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    textWatcher?.beforeTextChanged(s, start, count, after)
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    textWatcher?.onTextChanged(s, start, before, count)
                }

                // A null text returns early without reaching textWatcher. Otherwise the icons are
                // updated before the external watcher sees the text.
                override fun afterTextChanged(s: Editable?) {
                    if (s == null) {
                        return
                    }
                    updateIconVisibility(s.isNotEmpty())
                    textWatcher?.afterTextChanged(s)
                }
            }
        )

        // 对于左右图标的点击适配
        val leftTv =
            findViewById<JKIconFontTextView>(R.id.jk_search_box_icon_left)!!
        // The listener reads leftClickListener when clicked, so the property can be assigned or
        // replaced after construction.
        leftTv?.setOnClickListener(
            object : OnClickListener {
                override fun onClick(v: View) {
                    leftClickListener?.onClick(v)
                }
            }
        )
        val rightTv =
            findViewById<JKIconFontTextView>(R.id.jk_search_box_icon_right)!!
        // The right icon forwards in the same way, reading rightClickListener at click time.
        rightTv?.setOnClickListener(
            object : OnClickListener {
                override fun onClick(v: View) {
                    rightClickListener?.onClick(v)
                }
            }
        )


        // 添加基本样式
        val padding = ViewUtils.dp2px(context, 12f).toInt()
        // This runs after the superclass constructor has applied XML padding, so at construction
        // the horizontal padding is 12 dp and the vertical padding is 0.
        setPadding(padding, 0, padding, 0)
        // 添加最小宽度
        setMinWidth(ViewUtils.dp2px(context, 128f).toInt())
    }

    private fun applyAttributes() {
        try {
            // The cursor color comes from the theme's jkui_theme_primary_text attribute, with
            // brandColor as the fallback when the theme lacks it.
            val array =
                context.obtainStyledAttributes(
                    intArrayOf(
                        R.attr.jkui_theme_primary_text
                    )
                )
            setCursorColor(array.getColor(0, brandColor))
            // This reads the view's own XML attributes, resolved through defStyleAttr, separately
            // from the theme lookup above.
            val a = context.obtainStyledAttributes(attrs, R.styleable.JKSearchBarAttr, defStyleAttr, 0)
            array.recycle()
            leftIcon = a.getString(
                R.styleable.JKSearchBarAttr_leftIcon
            )
            rightIcon = a.getString(
                R.styleable.JKSearchBarAttr_rightIcon
            )
            // 左边icon色值
            leftIconColor = a.getColor(R.styleable.JKSearchBarAttr_leftIconColor, leftIconDefaultColor)
            // 右边icon色值
            rightIconColor = a.getColor(R.styleable.JKSearchBarAttr_rightIconColor, rightIconDefaultColor)
            // 关闭icon色值
            closeIconColor =
                a.getColor(
                    R.styleable.JKSearchBarAttr_closeIconColor,
                    inactiveColor
                )
            // 输入提示文字
            setHintTextColor(
                a.getColor(
                    R.styleable.JKSearchBarAttr_hintTextColor,
                    defaultTextColor
                )
            )
            // 输入文字
            inputTextColor =
                a.getColor(
                    R.styleable.JKSearchBarAttr_inputTextColor,
                    headlineColor
                )
            // When the attribute is absent, editable stays true, so taps open the keyboard.
            editable = a.getBoolean(R.styleable.JKSearchBarAttr_editable, true)
            // 填充自定义文字
            hintText =
                a.getString(
                    R.styleable.JKSearchBarAttr_hintText
                )

            // 如果没有设置的情况下，使用自带的文字
            if (hintText == null) {
                // This fallback applies only when the XML gives no hintText.
                hintText = getContext().getString(
                    R.string.jkui_search_box_search_hint
                )
            }
            // A background set in XML is kept. bgStyle 1 gives a border and 2 a filled shape; 0 or
            // any other value falls through to the border below.
            if (background == null) {
                when (a.getInt(R.styleable.JKSearchBarAttr_bgStyle, 0)) {
                    1 -> background = createBorderDrawable()
                    2 -> background = createFilledDrawable()
                    else -> {
                    }
                }
            }
            if (background == null) {
                background = createBorderDrawable()
            }
            // This recycles the styled attributes only after every read has succeeded.
            a.recycle()
        } catch (e: Exception) {

        }
    }

    // 更新icon的显示状态
    private fun updateIconVisibility(hasText: Boolean) {
        // The hint and the close icon are always opposite: with text, the hint is gone and the
        // close icon is visible.
        findViewById<TextView>(R.id.jk_search_box_tv_hint)?.run {
            visibility = if (hasText) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }

        findViewById<JKIconFontTextView>(R.id.jk_search_box_icon_close)?.run {
            if (hasText) {
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }

        // The right icon is only managed once a non-null rightIcon has been set; otherwise its
        // visibility is left untouched.
        if (hasRightIcon) {
            findViewById<JKIconFontTextView>(R.id.jk_search_box_icon_right)?.run {
                visibility = if (hasText) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            }
        }
    }

    /**
     * 用于设置光标颜色
     *
     * @param cursorColor 光标颜色
     */
    fun setCursorColor(@ColorInt cursorColor: Int) {
        // Each call builds a new pill-shaped drawable, so it can be called again at runtime to
        // recolor the cursor.
        cursorView!!.background = createRoundedDrawable(cursorColor)
    }

    private fun updateCursorVisibility(visibility: Boolean) {
        // INVISIBLE keeps the cursor's layout space, so the blinking does not shift the
        // neighbouring views.
        cursorView?.visibility = if (visibility) {
            View.VISIBLE
        } else {
            View.INVISIBLE
        }
    }

    // 切换键盘
    private fun toggleSoftKeyboard(show: Boolean, et: EditText) {
        val imm = context.getSystemService("input_method") as InputMethodManager
        if (show) {
            // The EditText is made focusable before requestFocus, so focus is granted even if it
            // was not focusable before. Gaining focus also starts the blink through the focus
            // listener.
            et.isFocusable = true
            et.isFocusableInTouchMode = true
            et.findFocus()
            et.requestFocus()
            imm.showSoftInput(et, 2)
            imm.toggleSoftInput(2, 1)
        } else {
            imm.hideSoftInputFromWindow(et.windowToken, 0)
        }
    }

    private fun startCursorBlink() {
        blinkTick = 0
        // The previous executor is shut down, so at most one timer stays scheduled for this view.
        cursorBlinkExecutor?.shutdownNow()
        cursorBlinkExecutor = null
        cursorBlinkExecutor = ScheduledThreadPoolExecutor(1)
        cursorBlinkExecutor?.let { executor ->
            // 定时在主线程切换光标显示状态
            val cursorRunnable = object : Runnable {
                override fun run() {
                    mainHandler?.post(object : Runnable {
                        override fun run() {
                            // Ticks already queued on the main thread by an executor that was
                            // replaced or stopped find a different or null field and do nothing.
                            if (cursorBlinkExecutor !== executor) {
                                return
                            }
                            blinkTick++
                            updateCursorVisibility(blinkTick % 2 == 0)
                        }
                    })
                }
            }
            try {
                // A fixed rate with delay 0 fires at once and then every 500 ms, so one full
                // hide-and-show cycle takes one second.
                executor.scheduleAtFixedRate(cursorRunnable, 0, 500L, TimeUnit.MILLISECONDS)
            } catch (e: Exception) {
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Detaching stopped the blink, so reattaching restarts it only if the EditText still holds
        // focus.
        if (findViewById<EditText>(R.id.jk_search_box_et)?.hasFocus() == true) {
            startCursorBlink()
        }
    }

    override fun onDetachedFromWindow() {
        // The timer stops before the superclass detaches, so no new ticks are posted for a
        // detached view.
        stopCursorBlink()
        super.onDetachedFromWindow()
    }

    private fun stopCursorBlink() {
        // This hides the cursor and drops the executor; setting the field to null also turns any
        // tick already posted into a no-op.
        updateCursorVisibility(false)
        cursorBlinkExecutor?.shutdownNow()
        cursorBlinkExecutor = null
    }


}
