/*
 * A date and time picker made of five JKWheelView wheels inflated from a layout. setPicker stores
 * the values and hides each wheel whose value is null. It then assigns the adapters, selects the
 * given values and attaches listeners, so that changing the year or month rebuilds the day wheel
 * for the right month length. getTime reads the five wheels and substitutes fixed defaults for
 * hidden ones.
 */
package com.ixrovo.support.ui.widget.wheelview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixrovo.support.ui.R
import com.ixrovo.support.ui.widget.wheelview.adapter.JKNumericWheelAdapter
import com.ixrovo.support.ui.widget.wheelview.listener.OnItemSelectedListener

class JKPickerView(mContext: Context, attribute: AttributeSet?, defStyle: Int) :
    ConstraintLayout(mContext, attribute, defStyle) {

    val mContext: Context = mContext

    private var year: Int? = null
    private var month: Int? = null
    private var day: Int? = null
    private var hour: Int? = null
    private var minute: Int? = null
    private var fixedDate: Boolean = false
    /**
     * Month numbers are compared as strings, so callers convert an Int month with toString before
     * looking it up.
     */
    val monthsBig = arrayListOf("1", "3", "5", "7", "8", "10", "12")
    val monthsLittle = arrayListOf("4", "6", "9", "11")

    /**
     * The year wheel's index 0 corresponds to this year, so index 34 means 2024.
     */
    private val startYear: Int = 1990
    private val endYear: Int = 2100

    /**
     * Starts at 0. initWheels passes this value to setVisibleCount, and since 0 is even it becomes
     * 7 on the first setPicker call.
     */
    private var visibleCount = 0
    private var defaultVisibleCount = 7

    init {
        LayoutInflater.from(mContext).inflate(R.layout.jkui_picker_view, this, true)
    }


    fun setVisibleCount(visibleCount: Int) {
        // Any even count, including 0, is replaced by 7; for example 4 becomes 7 while 5 is kept.
        if (visibleCount % 2 == 0) { // item显示的总数必须是奇数个
            this.visibleCount = defaultVisibleCount
        } else {
            this.visibleCount = visibleCount
        }
        val yearWheelView = findViewById<JKWheelView>(R.id.yearWheelView)!!
        yearWheelView.setVisibleCount(this.visibleCount)
        val monthWheelView = findViewById<JKWheelView>(R.id.monthWheelView)!!
        monthWheelView.setVisibleCount(this.visibleCount)
        val dayWheelView = findViewById<JKWheelView>(R.id.dayWheelView)!!
        dayWheelView.setVisibleCount(this.visibleCount)
        val hourWheelView = findViewById<JKWheelView>(R.id.hourWheelView)!!
        hourWheelView.setVisibleCount(this.visibleCount)
        val minuteWheelView = findViewById<JKWheelView>(R.id.minuteWheelView)!!
        minuteWheelView.setVisibleCount(this.visibleCount)
    }


    @JvmOverloads
    fun setPicker(
        year: Int? = null,
        month: Int? = null,
        day: Int? = null,
        hour: Int? = null,
        minute: Int? = null,
        fixedDate: Boolean = false
    ) {
        this.year = year
        this.month = month
        this.day = day
        this.hour = hour
        this.minute = minute
        this.fixedDate = fixedDate
        // Visibility is set before the adapters are built, so getTime later knows which wheels to
        // report with their defaults.
        setWheelValue(findViewById(R.id.yearWheelView)!!, year)
        setWheelValue(findViewById(R.id.monthWheelView)!!, month)
        setWheelValue(findViewById(R.id.dayWheelView)!!, day)
        setWheelValue(findViewById(R.id.hourWheelView)!!, hour)
        setWheelValue(findViewById(R.id.minuteWheelView)!!, minute)
        initWheels()
        initListener()
    }

    /**
     * Returns the year, month, day, hour and minute in that order. For example, a hidden hour
     * wheel yields "0", and a hidden year wheel yields "1990".
     */
    fun getTime(): Array<String> {
        val times = Array<String>(5) { "" }
        times[0] = getWheelText(findViewById(R.id.yearWheelView)!!, startYear)
        times[1] = getWheelText(findViewById(R.id.monthWheelView)!!, 1)
        times[2] = getWheelText(findViewById(R.id.dayWheelView)!!, 1)
        times[3] = getWheelText(findViewById(R.id.hourWheelView)!!, 0)
        times[4] = getWheelText(findViewById(R.id.minuteWheelView)!!, 0)
        return times
    }

    /**
     * 滚轮被隐藏时返回默认值
     */
    private fun getWheelText(wheel: JKWheelView, fallback: Int): String {
        if (wheel.visibility != View.VISIBLE) return fallback.toString()
        // If the adapter has no item at the current index, the same default is returned.
        return wheel.getAdapter().getItem(wheel.getCurrentItem())?.toString() ?: fallback.toString()
    }

    private fun initWheels() {
        // 年
        val yearWheelView = findViewById<JKWheelView>(R.id.yearWheelView)!!
            .apply { this.setAdapter(JKNumericWheelAdapter(getStartYear(), getEndYear())) }
        // 月
        val monthWheelView = findViewById<JKWheelView>(R.id.monthWheelView)!!
            .apply { this.setAdapter(JKNumericWheelAdapter(1, 12)) }
        // 日
        val dayAdapter = getDayAdapter()
        // The day adapter depends on the stored month and year, so both must already be set before
        // this call.
        val dayWheelView = findViewById<JKWheelView>(R.id.dayWheelView)!!
            .apply { this.setAdapter(dayAdapter) }
        // 时
        val hourWheelView = findViewById<JKWheelView>(R.id.hourWheelView)!!
            .apply { this.setAdapter(JKNumericWheelAdapter(0, 23)) }
        // 分
        val minuteWheelView = findViewById<JKWheelView>(R.id.minuteWheelView)!!
            .apply{this.setAdapter(JKNumericWheelAdapter(0, 59))}

        // 选中传入的日期
        year?.let { if (it in getStartYear()..getEndYear()) yearWheelView.setCurrentItem(it - getStartYear()) }
        // Out-of-range values are ignored and leave that wheel at its default item. For example,
        // month 2 selects index 1.
        month?.let { if (it in 1..12) monthWheelView.setCurrentItem(it - 1) }
        // The day is checked against the month's length. For example, day 31 with month 4 allows
        // only 30 days, so no day is selected.
        day?.let { if (it in 1..dayAdapter.itemsCount) dayWheelView.setCurrentItem(it - 1) }
        hour?.let { if (it in 0..23) hourWheelView.setCurrentItem(it) }
        minute?.let { if (it in 0..59) minuteWheelView.setCurrentItem(it) }

        // The day wheel is left non-cyclic because its item count changes with the month.
        yearWheelView.isCyclic = true
        monthWheelView.isCyclic = true
        hourWheelView.isCyclic = true
        minuteWheelView.isCyclic = true

        //设置条目显示数量
        setVisibleCount(visibleCount)
    }

    /**
     * Only the year and month wheels need listeners, because those are the only wheels that affect
     * another wheel. The other wheels are read only when getTime is called.
     */
    private fun initListener() {
        // 年
        findViewById<JKWheelView>(R.id.yearWheelView)!!.setOnItemSelectedListener(object : OnItemSelectedListener {
            override fun onItemSelected(index: Int) {
                year = getStartYear() + index
                updateDayAdapter()
            }
        })
        // 月
        findViewById<JKWheelView>(R.id.monthWheelView)!!.setOnItemSelectedListener(object : OnItemSelectedListener {
            override fun onItemSelected(index: Int) {
                month = index + 1
                updateDayAdapter()
            }
        })
    }

    /**
     * 根据当前的年、月计算当月的天数，未指定月份时按31天处理
     */
    private fun getDayAdapter():JKNumericWheelAdapter{
        // The local month shadows the field. With no month the day wheel offers 31 days.
        val month = month ?: return JKNumericWheelAdapter(1, 31)
        val dayCount = if (monthsBig.contains(month.toString())) {
            31
        } else if (monthsLittle.contains(month.toString())) {
            30
        } else {
            val year = year
            // Gregorian leap-year rule. A null year is treated as a leap year, so February 29
            // stays selectable. For example, 2000 gives 29 days and 2100 gives 28.
            if (year == null || (year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
                29
            } else {
                28
            }
        }
        return JKNumericWheelAdapter(1, dayCount)
    }

    /**
     * 值为空时隐藏对应的滚轮
     */
    private fun setWheelValue(wheel: View, value: Int?) {
        wheel.visibility = if (value == null) View.GONE else View.VISIBLE
    }

    private fun updateDayAdapter() {
        // Returns quietly if the day wheel is not in the layout.
        val dayWheelView = findViewById<JKWheelView>(R.id.dayWheelView) ?: return
        val currentItem = dayWheelView.getCurrentItem()
        // 日
        val dayAdapter = getDayAdapter()
        // A new adapter resets the wheel, so the previous index is restored but clamped. For
        // example, index 30 (the 31st) becomes index 29 when switching to a 30-day month.
        dayWheelView.setAdapter(dayAdapter)
        // 切换年月后原来选中的日期可能超出当月天数
        dayWheelView.setCurrentItem(currentItem.coerceAtMost(dayAdapter.itemsCount - 1).coerceAtLeast(0))
    }

    fun getStartYear(): Int {
        return startYear
    }

    fun getEndYear(): Int {
        return endYear
    }

    companion object

}
