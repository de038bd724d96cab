/*
 * Shows text folded to a set number of lines with a tappable suffix label, and shows the full text
 * once that label is tapped. setExpandableText stores the text and returns early until onMeasure
 * has recorded a content width, after which onMeasure calls it again. Folding measures candidate
 * text off screen with StaticLayout built from the view's own paint and spacing, so line counts
 * match what the view draws. onTouchEvent routes taps on the suffix to its span, whose onClick
 * calls expand.
 */
package com.ixrovo.support.ui.widget.form.list

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.text.Layout
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.ixrovo.support.ui.R

internal class JKExpandableTextView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private companion object {
        /**
         * An ellipsis followed by three spaces; the clickable span starts after these four chars,
         * so only the label after them is colored and tappable.
         */
        const val ellipsisSuffix = "\u2026   "
        val defaultSuffixColor = Color.parseColor("#09A358")
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Content width (measured width minus compound paddings) used for every StaticLayout; 0 until
     * the first onMeasure.
     */
    private var lastMeasuredWidth = 0
    private val suffixTextColor: Int
    private val foldedSuffixSpan: SpannableString
    private var expandableText: CharSequence? = null

    /**
     * Maximum lines shown while folded, 3 unless set by attribute; updateFoldedText reads line
     * foldLines - 1, so it must be at least 1.
     */
    private val foldLines: Int
    var displayText: SpannableStringBuilder = createSpannableBuilder("")
    var expanded = false
    var foldable = true

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.JKUI_ExpandableTextView)

        expandableText = array.getString(R.styleable.JKUI_ExpandableTextView_jk_expandableText)
        foldLines = array.getInt(R.styleable.JKUI_ExpandableTextView_jk_foldLines, 3)
        suffixTextColor = array.getColor(R.styleable.JKUI_ExpandableTextView_jk_suffixTextColor, defaultSuffixColor)

        val suffix = array.getString(R.styleable.JKUI_ExpandableTextView_jk_foldedSuffix) ?: "展开"
        foldedSuffixSpan = createSuffixSpan(ellipsisSuffix + suffix, ellipsisSuffix.length)

        setHighlightColor(Color.argb(0, 0, 0, 0))

        array.recycle()
    }

    /**
     * Cuts the text at the end of line foldLines. It then drops one char at a time until text plus
     * suffix fit in foldLines lines at the content width.
     */
    private fun updateFoldedText(layout: Layout) {
        if (TextUtils.isEmpty(expandableText)) return
        var targetIndex = layout.getLineEnd(foldLines - 1)
        var targetText = expandableText!!.subSequence(0, targetIndex)
        var unfoldedBuilder = createSpannableBuilder(targetText).append(foldedSuffixSpan)
        // Example: with foldLines 3, if the third line ends at offset 60 and that text plus the
        // suffix wraps to 4 lines, chars are dropped from the end one by one until the suffix fits
        // on the third line.
        while (createStaticLayout(unfoldedBuilder).lineCount > foldLines) {
            targetText = targetText.subSequence(0, targetText.length - 1)
            unfoldedBuilder = createSpannableBuilder(targetText).append(foldedSuffixSpan)
        }
        displayText = createSpannableBuilder(unfoldedBuilder)
    }

    private fun createSuffixSpan(suffix: CharSequence, suffixStart: Int): SpannableString {
        return SpannableString(suffix).apply {
            // The span covers suffixStart to the end; EXCLUSIVE_INCLUSIVE lets text appended at
            // the end fall inside it.
            setSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        expand()
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.color = suffixTextColor
                        ds.isUnderlineText = false
                    }
                },
                suffixStart,
                suffix.length,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
        }
    }

    private fun createSpannableBuilder(text: CharSequence): SpannableStringBuilder {
        return SpannableStringBuilder(text)
    }

    /**
     * Uses the view's paint, font padding and line spacing at lastMeasuredWidth; API 23+ goes
     * through StaticLayout.Builder, older versions through the constructor.
     */
    private fun <T : CharSequence> createStaticLayout(text: T): Layout {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return StaticLayout.Builder.obtain(
                text,
                0,
                text.length,
                paint,
                lastMeasuredWidth
            ).apply {
                setAlignment(Layout.Alignment.ALIGN_NORMAL)
                setIncludePad(includeFontPadding)
                setLineSpacing(lineSpacingExtra, lineSpacingMultiplier)
            }.build()

        } else {
            return StaticLayout(
                text,
                paint,
                lastMeasuredWidth,
                Layout.Alignment.ALIGN_NORMAL,
                lineSpacingMultiplier,
                lineSpacingExtra,
                includeFontPadding
            )
        }

    }

    private fun expand() {
        setText(expandableText)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val contentWidth = measuredWidth - compoundPaddingLeft - compoundPaddingRight
        // Refolds only when the content width changes, so repeated measure passes at one width do
        // no layout work; once a text fits, foldable stays false and later widths don't refold it.
        if (lastMeasuredWidth == 0 || lastMeasuredWidth != contentWidth) {
            lastMeasuredWidth = contentWidth
            if (foldable) {
                expandableText?.let {
                    setExpandableText(it)
                }
            }
        }
    }


    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {

        val targetText = text
        val eventAction = event?.action
        // Only DOWN and UP on spanned text are handled here; everything else, and touches that
        // land off any span, get the normal TextView handling.
        val linkClickable = (targetText is Spanned) && eventAction
            ?.let { it == MotionEvent.ACTION_UP || it == MotionEvent.ACTION_DOWN }
            ?: false
        if (!linkClickable) {
            return super.onTouchEvent(event)
        }

        // Converts the touch to layout coordinates by removing the left and top total padding and
        // adding the scroll offset.
        val x = (event!!.x - totalPaddingLeft + scrollX).toInt()
        val y = (event.y - totalPaddingTop + scrollY).toInt()

        val lineIndex = layout.getLineForVertical(y)
        val lineCharOffset = layout.getOffsetForHorizontal(lineIndex, x.toFloat())
        val links = (targetText as Spanned)
            .getSpans(lineCharOffset, lineCharOffset, ClickableSpan::class.java)
        if (links.isEmpty()) {
            return super.onTouchEvent(event)
        }
        // DOWN returns true so the view keeps receiving this gesture; only UP fires the first span
        // found at the touched offset.
        if (eventAction == MotionEvent.ACTION_UP) {
            links[0].onClick(this)
        }
        return true
    }

    fun setExpandableText(text: CharSequence) {
        expandableText = text
        if (lastMeasuredWidth <= 0) return

        val foldedTextLayout = createStaticLayout(text)
        // Foldable only when the full text wraps past foldLines; expanded takes the same value,
        // and when true the folded displayText is shown.
        foldable = foldedTextLayout.lineCount > foldLines
        expanded = foldable
        if (foldable) {
            updateFoldedText(foldedTextLayout)
            setText(if (expanded) displayText else expandableText)
        } else {
            setText(expandableText)
        }
    }
}
