/*
 * A location card layout that reads its text sizes and colours from XML attributes when it is
 * built, with the fallback sizes picked by the locationType attribute, and then runs its
 * type-specific setup. The nested click listeners each hold the card. On any click, they pass the
 * card's current mainText and subText to the card's listener, and do nothing while that listener
 * is null. Because the listeners read the card's fields at click time, they always report the
 * latest stored text.
 */
package com.ixrovo.support.ui.widget.location

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.ixrovo.support.ui.R
import com.ixrovo.support.ui.util.ViewUtils
import com.ixrovo.support.ui.widget.JKIconFontTextView

/**
 *
 *  包含地址主信息和详细地址
 *  参数:
 *      - locationType：0、1 或其他值, 决定主信息和副信息的默认文字大小
 *      - mainTextSize：主信息文字大小
 *      - mainColor:主信息文字颜色
 *      - subTextSize：副信息文字大小
 *      - subColor：副信息文字颜色
 */
class JKLocationCard : RelativeLayout {

    private lateinit var mainTextView: TextView
    private lateinit var subTextView: TextView
    private lateinit var detailTextView: TextView

    private lateinit var iconView: JKIconFontTextView
    private lateinit var arrowIconView: JKIconFontTextView

    /**
     * Receives the main text first and the sub text second; while null, clicks are ignored.
     */
    private var listener: ((String, String) -> Unit)? = null

    /**
     * Both texts start empty, so a click before any text is stored passes two empty strings.
     */
    private var mainText: String = ""
    private var subText: String = ""
    /**
     * The field default of 1 is replaced in the constructor, where a missing attribute gives 0
     * instead.
     */
    private var locationType: Int = 1
    /**
     * Zero until the constructor fills them; sizes hold pixel values from getDimension or sp2px.
     */
    private var mainTextSize: Float = 0f
    private var subTextSize: Float = 0f
    private var mainColor: Int = 0
    private var subColor: Int = 0

    @SuppressLint("Recycle", "CustomViewStyleable")
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) :
        super(context, attrs, defStyleAttr) {

        // The TypedArray must be recycled once every attribute has been read.
        val ta = context.obtainStyledAttributes(attrs, R.styleable.JKLocationCard)

        // locationType is read first because it decides the fallback sizes in the branches below.
        locationType = ta.getInt(R.styleable.JKLocationCard_locationType, 0)
        // Example: type 0 falls back to 12sp main and 12sp sub text, type 1 to 14sp and 14sp, and
        // any other value such as 2 to 16sp main and 12sp sub. Sizes set in XML override these in
        // every branch, and the colour fallbacks are the same in all three.
        when (locationType) {
            0 -> {
                // sp2px turns the fallback into pixels, so this matches the pixel unit
                // getDimension returns for a value set in XML.
                mainTextSize = ta.getDimension(R.styleable.JKLocationCard_mainTextSize, ViewUtils.sp2px(context, 12f))
                mainColor = ta.getColor(R.styleable.JKLocationCard_mainColor, context.resources.getColor(R.color.jkui_main_title))
                subTextSize = ta.getDimension(R.styleable.JKLocationCard_subTextSize, ViewUtils.sp2px(context, 12f))
                subColor = ta.getColor(R.styleable.JKLocationCard_subColor, context.resources.getColor(R.color.jkui_sub_title))

            }

            1 -> {
                mainTextSize = ta.getDimension(R.styleable.JKLocationCard_mainTextSize, ViewUtils.sp2px(context, 14f))
                mainColor = ta.getColor(R.styleable.JKLocationCard_mainColor, context.resources.getColor(R.color.jkui_main_title))
                subTextSize = ta.getDimension(R.styleable.JKLocationCard_subTextSize, ViewUtils.sp2px(context, 14f))
                subColor = ta.getColor(R.styleable.JKLocationCard_subColor, context.resources.getColor(R.color.jkui_sub_title))

            }

            else -> {
                mainTextSize = ta.getDimension(R.styleable.JKLocationCard_mainTextSize, ViewUtils.sp2px(context, 16f))
                mainColor = ta.getColor(R.styleable.JKLocationCard_mainColor, context.resources.getColor(R.color.jkui_main_title))
                subTextSize = ta.getDimension(R.styleable.JKLocationCard_subTextSize, ViewUtils.sp2px(context, 12f))
                subColor = ta.getColor(R.styleable.JKLocationCard_subColor, context.resources.getColor(R.color.jkui_sub_title))
            }
        }

        // After recycling, ta must not be read again, so all attributes are taken before this
        // line.
        ta.recycle()

        // Runs only after sizes and colours are stored, so type-specific setup can rely on them.
        initLocationType()


    }

    private fun initLocationType() {

    }

    private fun updateViews() {
    }


    /**
     * Holds the card rather than being an inner class, and reaches its private fields because it
     * is nested in the card.
     */
    class LocationTypeClickListener1(
        private val card: JKLocationCard
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            card.listener?.invoke(card.mainText, card.subText)
        }
    }


    class LocationTypeClickListener2(
        private val card: JKLocationCard
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            card.listener?.invoke(card.mainText, card.subText)
        }
    }


    class LocationTypeClickListener3(
        private val card: JKLocationCard
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            card.listener?.invoke(card.mainText, card.subText)
        }
    }
}
