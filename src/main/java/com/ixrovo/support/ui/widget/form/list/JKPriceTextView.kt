/*
 * Renders a price string with three spans: the first character small, the integer part after it
 * larger in the prefix color, and everything from the first dot on medium in the suffix color.
 * Colors and text come from XML attributes in the constructor or from the public setters. Every
 * change rebuilds the whole spanned text through refreshText, so these three fields are the only
 * state and no span is edited in place.
 */
package com.ixrovo.support.ui.widget.form.list

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatTextView
import com.ixrovo.support.ui.R

/**
 * @description: 价格的TextView。首字符、整数部分与小数部分分别使用不同的字号与颜色。
 */
class JKPriceTextView : AppCompatTextView {
    /**
     * Default colors used when the view is built without these attributes; the constructor
     * overwrites them with the attribute values or the same defaults.
     */
    private var pricePrefixTextColor: Int = Color.parseColor("#333333")
    private var priceSuffixTextColor: Int = Color.parseColor("#333333")
    private var priceText: String = ""

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val typeArray: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.JKUI_PriceTextView, defStyleAttr, 0)
        pricePrefixTextColor = typeArray.getColor(R.styleable.JKUI_PriceTextView_jk_pricePrefixTextColor, Color.parseColor("#333333"))
        priceSuffixTextColor = typeArray.getColor(R.styleable.JKUI_PriceTextView_jk_priceSuffixTextColor, Color.parseColor("#333333"))
        // A missing attribute leaves the text empty, which refreshText then shows as an empty
        // view.
        priceText = typeArray.getString(R.styleable.JKUI_PriceTextView_jk_priceText) ?: ""
        typeArray.recycle()
        refreshText()
    }

    /**
     * Example "¥12.50": index 0 gets 10sp. The right part "12.50" splits into "12" and "50", so
     * 1..3 gets 16sp in the prefix color and 3..6 (".50") gets 12sp in the suffix color. Every
     * offset adds 1 because the right part starts after the first character.
     */
    private fun buildSpannableText(): SpannableStringBuilder {
        val spannableStringBuilder: SpannableStringBuilder = SpannableStringBuilder()
        // Empty or one-character text is appended without any span.
        if (priceText.length <= 1) {
            spannableStringBuilder.append(priceText)
        } else {
            val priceTextLeft: String = priceText.substring(0, 1)
            val priceTextRight: String = priceText.substring(1, priceText.length)
            spannableStringBuilder.append(priceTextLeft)
            spannableStringBuilder.append(priceTextRight)
            val splitTexts: List<String> = priceTextRight.split(".")
            spannableStringBuilder.setSpan(AbsoluteSizeSpan(10, true), 0, 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            // split always yields at least one piece, so this branch is taken only when the right
            // part holds two or more dots.
            if (splitTexts.size != 1 && splitTexts.size != 2) {
                // The text is already appended above; past the first char it stays unstyled.
            } else {
                val span: AbsoluteSizeSpan = AbsoluteSizeSpan(16, true)
                val colorSpan: ForegroundColorSpan = ForegroundColorSpan(pricePrefixTextColor)
                spannableStringBuilder.setSpan(span, 1, splitTexts[0].length + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                spannableStringBuilder.setSpan(colorSpan, 1, splitTexts[0].length + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                // Without a dot the whole part after the first character takes the prefix size and
                // color.
                if (splitTexts.size == 2) {
                    spannableStringBuilder.setSpan(AbsoluteSizeSpan(12, true), splitTexts[0].length + 1, priceTextRight.length + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                    spannableStringBuilder.setSpan(ForegroundColorSpan(priceSuffixTextColor), splitTexts[0].length + 1, priceTextRight.length + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                }
            }
        }
        return spannableStringBuilder
    }

    //动态生成
    private fun refreshText() {
        setText(buildSpannableText())
    }


    //region publics 对外开放的方法。
    fun setPricePrefixTextColor(@ColorInt pricePrefixTextColor: Int) {
        this.pricePrefixTextColor = pricePrefixTextColor
        refreshText()
    }

    fun setPriceSuffixTextColor(@ColorInt priceSuffixTextColor: Int) {
        this.priceSuffixTextColor = priceSuffixTextColor
        refreshText()
    }

    /**
     * Replaces text and spans at once; a later color setter rebuilds from this stored string.
     */
    fun setPriceText(text: String) {
        this.priceText = text
        refreshText()
    }
    //endregion
}
