/*
 * Shows a live countdown toward a terminal time, given in epoch seconds, inside a LinearLayout, in
 * one of three layouts picked by the integer viewType attribute. Construction reads the XML
 * attributes, inflates the matching child layout and binds its views, then styles them. After
 * that, setTime starts a one-second CountDownTimer whose ticks format the remaining time and write
 * it into the views that were bound. The lateinit views exist only for the chosen type, so every
 * later method branches on viewType the same way. That also means loadAttributes must have run
 * with non-null attrs before setTime is called.
 */
package com.ixrovo.support.ui.widget.label

import android.annotation.SuppressLint
import android.content.Context
import android.os.CountDownTimer
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ixrovo.support.ui.R
import com.ixrovo.support.ui.widget.group.JKRoundRectLinearLayout
import com.ixrovo.support.ui.widget.textview.JKRoundTextView
import java.util.concurrent.atomic.AtomicInteger

class JKCountDownView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {


    /**
     * TYPE_ values are matched against the integer read from the viewType attribute. The
     * SECONDS_TO_ divisors split a remaining-seconds count into its clock fields.
     */
    companion object {
        private const val TYPE_HOUR = 1
        private const val TYPE_SESSION = 3
        private const val TYPE_PARAGRAPH = 5
        private const val SECONDS_TO_HOURS = 3600
        private const val SECONDS_TO_MINUTES = 60
        private const val SECONDS_TO_DAYS = 86400
        private const val MILLISECOND = 1000
        private const val TIMER_INTERVAL = 1000L
    }

    private var viewType = 0
    var finishCallback: (() -> Unit)? = null
    var mStatementText: String? = null
    /**
     * This is the character position in mStatementText where the paragraph type splices the time
     * string. The default of -1 makes insertColoredText return without setting any text.
     */
    lateinit var mInsertIndex: AtomicInteger

    /*Border params*/
    var mBorderWidth = 0f
    var mBorderColor = 0

    /*TextView params*/
    var mPrimaryTextSize = 0f
    var mSecondaryTextSize = 0f

    /*Time params*/
    var mPrimaryBg = 0
    /**
     * Colors both the spliced time span in the paragraph type and the time text in the session
     * type.
     */
    lateinit var mSecondaryTvColor: AtomicInteger
    /**
     * Read from the onlySeconds attribute. When true, the paragraph type shows the total remaining
     * seconds with an "s" suffix instead of hour, minute and second fields.
     */
    var mChangeLine = false

    /*Timer and child views*/
    var timer: CountDownTimer? = null
    lateinit var tv_hour: JKRoundTextView
    lateinit var tv_minutes: JKRoundTextView
    lateinit var tv_seconds: JKRoundTextView
    lateinit var tv_time: JKRoundTextView
    lateinit var tv_statement: JKRoundTextView
    lateinit var tv_time_statement: TextView
    lateinit var tv_divider1: TextView
    lateinit var tv_divider2: TextView
    lateinit var jll_container: JKRoundRectLinearLayout

    /**
     * These starting values are replaced by loadAttributes whenever attrs are present.
     */
    var mBorderRadius = 2f
    var mPrimaryTvColor = R.color.jkui_white

    init {
        loadAttributes(attrs)
    }

    /**
     * Stops and drops any running timer. setTime and onFinish both call it, so a view never keeps
     * more than one timer referenced.
     */
    fun cancelTimer() {
        timer?.cancel()
        timer = null
    }

    private fun insertColoredText(
            targetTextView: TextView,
            baseText: String,
            insertText: String,
            insertPosition: Int
    ) {
        // An index equal to the text length is rejected too, so the time can never be appended at
        // the very end. For base "abc", index 3 returns and leaves the previous text in place.
        if (insertPosition < 0 || insertPosition >= baseText.length) {
            return
        }
        // The text is rebuilt from the unchanged base on every call, so inserts from earlier ticks
        // do not pile up.
        val stringBuilder = StringBuilder(baseText)
        stringBuilder.insert(insertPosition, insertText)
        // The span covers exactly the inserted characters. For example, inserting "12s" at 4
        // colors positions 4 up to 7.
        val endPosition = insertPosition + insertText.length
        val newText = stringBuilder.toString()
        val spannableString = SpannableString(newText)
        val colorSpan =
            ForegroundColorSpan(mSecondaryTvColor.get())
        spannableString.setSpan(
            colorSpan,
            insertPosition,
            endPosition,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        targetTextView.text = spannableString
    }

    /**
     * Any dimension default passed to getDimension comes back unchanged, so the fallbacks here are
     * raw pixels, not dp. Inflation and styling happen only after every field is read, because
     * applyStyles depends on them.
     */
    fun loadAttributes(attrs: AttributeSet?) {
        if (attrs == null) return
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.JKUICountDownViewAttr, 0, 0)
        typedArray?.also {
            mInsertIndex = AtomicInteger(it.getInteger(R.styleable.JKUICountDownViewAttr_insertIndex, -1))
            mBorderWidth = it.getDimension(R.styleable.JKUICountDownViewAttr_borderWidth, 2f)
            mBorderColor =
                    it.getColor(R.styleable.JKUICountDownViewAttr_borderColor, resources.getColor(R.color.jkui_main_title))
            mBorderRadius = it.getDimension(R.styleable.JKUICountDownViewAttr_radius, 2f)
            mPrimaryTextSize = it.getDimension(R.styleable.JKUICountDownViewAttr_primaryTextSize, 10f)
            mSecondaryTextSize = it.getDimension(R.styleable.JKUICountDownViewAttr_secondaryTextSize, 10f)
            mPrimaryBg =
                    it.getColor(R.styleable.JKUICountDownViewAttr_primaryBackground, resources.getColor(R.color.jkui_main_title))
            mSecondaryTvColor =
                    AtomicInteger(it.getColor(R.styleable.JKUICountDownViewAttr_secondaryTextColor, resources.getColor(R.color.jkui_tangerine)))
            // An attribute value outside the three TYPE_ constants makes inflateLayout return null
            // and leaves no views bound.
            viewType = it.getInt(R.styleable.JKUICountDownViewAttr_viewType, TYPE_HOUR)
            mPrimaryTvColor =
                    it.getColor(R.styleable.JKUICountDownViewAttr_primaryTextColor, resources.getColor(R.color.jkui_white))
            mStatementText = it.getString(R.styleable.JKUICountDownViewAttr_statementText)

            mChangeLine = it.getBoolean(R.styleable.JKUICountDownViewAttr_onlySeconds, false)
            // The TypedArray is recycled once all values are copied out, and it is not read again
            // after this point.
            it.recycle()
            addView(inflateLayout())
            applyStyles()
        }
    }

    /**
     * Only the views of the chosen type get initialized here. attachToRoot is false because
     * loadAttributes adds the returned view itself.
     */
    fun inflateLayout(): View? {
        val inflater = LayoutInflater.from(context)
        return when (viewType) {
            TYPE_HOUR -> {
                val v = inflater.inflate(R.layout.jkui_counter_view_time, this, false)
                tv_hour = v.findViewById(R.id.tv_hour)!!
                tv_minutes = v.findViewById(R.id.tv_minutes)!!
                tv_seconds = v.findViewById(R.id.tv_seconds)!!
                tv_divider1 = v.findViewById(R.id.tv_divider1)!!
                tv_divider2 = v.findViewById(R.id.tv_divider2)!!
                v
            }
            TYPE_SESSION -> {
                val v = inflater.inflate(R.layout.jkui_counter_view_session, this, false)
                tv_time = v.findViewById(R.id.tv_time)!!
                tv_statement = v.findViewById(R.id.tv_statement)!!
                jll_container = v.findViewById(R.id.jll_container)!!
                v
            }
            TYPE_PARAGRAPH -> {
                val v = inflater.inflate(R.layout.jkui_counter_view_paragraph, this, false)
                tv_time_statement = v.findViewById(R.id.tv_time_statement)!!
                v
            }
            else -> {
                null
            }
        }
    }

    /**
     * A zero size, radius or width keeps whatever the inflated layout already set. Because of the
     * toInt() checks, any value below one pixel counts as zero.
     */
    fun applyStyles() {
        when (viewType) {
            TYPE_HOUR -> {
                tv_hour.setTextColor(mPrimaryTvColor)
                tv_minutes.setTextColor(mPrimaryTvColor)
                tv_seconds.setTextColor(mPrimaryTvColor)
                tv_hour.setFillColor(mPrimaryBg)
                tv_minutes.setFillColor(mPrimaryBg)
                tv_seconds.setFillColor(mPrimaryBg)
                // The colon dividers take the box background color so they match the digit boxes.
                tv_divider1.setTextColor(mPrimaryBg)
                tv_divider2.setTextColor(mPrimaryBg)
                if (mPrimaryTextSize.toInt() != 0) {
                    tv_hour.setTextSize(TypedValue.COMPLEX_UNIT_PX, mPrimaryTextSize)
                    tv_minutes.setTextSize(TypedValue.COMPLEX_UNIT_PX, mPrimaryTextSize)
                    tv_seconds.setTextSize(TypedValue.COMPLEX_UNIT_PX, mPrimaryTextSize)
                }
                if (mBorderRadius.toInt() != 0) {
                    tv_hour.setRadius(mBorderRadius)
                    tv_minutes.setRadius(mBorderRadius)
                    tv_seconds.setRadius(mBorderRadius)
                }
            }
            TYPE_SESSION -> {
                // The container stroke and the statement fill share mBorderColor, so the label
                // reads as part of the border.
                jll_container.setStrokeColor(mBorderColor)
                tv_statement.setTextColor(mPrimaryTvColor)
                tv_statement.setFillColor(mBorderColor)
                if (mStatementText != null) {
                    tv_statement.text = mStatementText
                }
                if (mPrimaryTextSize.toInt() != 0) {
                    tv_statement.setTextSize(TypedValue.COMPLEX_UNIT_PX, mPrimaryTextSize)
                }
                tv_time.setTextColor(mSecondaryTvColor.get())
                if (mSecondaryTextSize.toInt() != 0) {
                    tv_time.setTextSize(TypedValue.COMPLEX_UNIT_PX, mSecondaryTextSize)
                }

                if (mBorderWidth.toInt() != 0) {
                    jll_container.setStrokeWidth(mBorderWidth)
                }

                if (mBorderRadius.toInt() != 0) {
                    jll_container.setCorner(mBorderRadius)
                    tv_time.setCornerRadii(mBorderRadius, 0f, mBorderRadius, 0f)
                }


            }
            TYPE_PARAGRAPH -> {
                tv_time_statement.setTextColor(mPrimaryTvColor)
                if (mPrimaryTextSize.toInt() != 0) {
                    tv_time_statement.setTextSize(TypedValue.COMPLEX_UNIT_PX, mPrimaryTextSize)
                }
            }
        }
    }

    fun setOnFinishCallBack(callback: () -> Unit) {
        finishCallback = callback
    }

    /**
     * Remaining time is the terminal second minus the current second. For example, now = 1,000,500
     * ms gives 1000 s, and a terminal time of 1090 gives 90 s, so the timer runs for 90,000 ms. A
     * terminal time not in the future gives a non-positive duration, and CountDownTimer.start then
     * calls onFinish straight away.
     */
    @SuppressLint("setText")
    fun setTime(terminalTime: Long) {
        cancelTimer()
        val startTime = System.currentTimeMillis() / TIMER_INTERVAL
        val leftTime = terminalTime - startTime
        val timeMillis = leftTime * TIMER_INTERVAL
        val time = object : CountDownTimer(timeMillis, TIMER_INTERVAL) {
            @SuppressLint("setText")
            override fun onTick(millisUntilFinished: Long) {
                // The remaining milliseconds are truncated to whole seconds; both the clock fields
                // and the seconds-only text use this value.
                val currentInt = (millisUntilFinished / MILLISECOND).toInt()
                val current = currentInt.toLong()
                // Hours are taken modulo one day, so 90,000 s shows hour 01. For 3725 s the fields
                // come out as 1, 2 and 5.
                var hours = "0" + current % SECONDS_TO_DAYS / SECONDS_TO_HOURS
                var minutes =
                        "0" + current % SECONDS_TO_HOURS / SECONDS_TO_MINUTES
                var second = "0" + current % SECONDS_TO_MINUTES
                // Prefixing "0" and keeping the last two characters zero-pads each field. "05"
                // stays "05", and "012" becomes "12".
                hours = hours.substring(hours.length - 2, hours.length)
                minutes =
                        minutes.substring(minutes.length - 2, minutes.length)
                second = second.substring(second.length - 2, second.length)
                when (viewType) {
                    TYPE_HOUR -> {
                        tv_hour.setText(hours)
                        tv_minutes.setText(minutes)
                        tv_seconds.setText(second)
                    }
                    TYPE_SESSION -> {
                        // The statement is rewritten on every tick, so a change to mStatementText
                        // shows up on the next second.
                        mStatementText?.let { tv_statement.text = it }
                        tv_time.setText(hours +  ":" + minutes + ":" + second)
                    }
                    TYPE_PARAGRAPH -> {
                        // The seconds-only form is not wrapped by days or hours, so 90,000 s shows
                        // "90000s".
                        val time = if (mChangeLine) {
                            currentInt.toString() + "s"
                        } else {
                            hours + "时" + minutes + "分" + second + "秒"
                        }
                        mStatementText?.let {
                            insertColoredText(tv_time_statement, it, time, mInsertIndex.get())
                        }
                    }
                }

            }

            // The timer reference is cleared and the callback runs before the zero texts are
            // written. A callback that starts a new countdown will therefore have its first
            // display overwritten by these zeros.
            override fun onFinish() {
                cancelTimer()
                finishCallback?.invoke()
                when (viewType) {
                    TYPE_HOUR -> {
                        tv_hour.text = resources.getString(R.string.jkui_countdown_zero_double)
                        tv_minutes.text = resources.getString(R.string.jkui_countdown_zero_double)
                        tv_seconds.text = resources.getString(R.string.jkui_countdown_zero_double)
                    }
                    TYPE_SESSION -> {
                        mStatementText?.let { tv_statement.text = it }
                        tv_time.text = resources.getString(R.string.jkui_countdown_zero)
                    }
                    TYPE_PARAGRAPH -> {
                        // The zero text follows the same choice between seconds-only and clock
                        // fields as onTick, and is spliced in at the same index.
                        val time = if (mChangeLine) {
                            resources.getString(R.string.jkui_countdown_zero_english)
                        } else {
                            resources.getString(R.string.jkui_countdown_zero_chinese)
                        }
                        mStatementText?.let {
                            insertColoredText(
                                    tv_time_statement,
                                    it,
                                    time,
                                    mInsertIndex.get()
                            )
                        }
                    }
                }
            }
        }
        // Keeping the reference lets cancelTimer, and the next setTime, stop this countdown.
        timer = time
        time.start()
    }
}
