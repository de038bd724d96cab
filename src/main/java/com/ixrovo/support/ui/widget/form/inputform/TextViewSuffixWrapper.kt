/*
 * Switches a TextView between the full mainContent and a shortened copy with the suffix appended,
 * optionally animating the change with the transition on the parent. collapse measures against the
 * view's width minus its padding, then binary-searches for the longest prefix that still fits. If
 * the view has no width yet, it shows the full text and retries once after layout. mainContent,
 * suffix, targetLineCount and the suffix colours are read on each collapse, so they must be set
 * before it is called.
 */
package com.ixrovo.support.ui.widget.form.inputform

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.StaticLayout
import android.text.style.ForegroundColorSpan
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.transition.AutoTransition
import androidx.transition.Transition
import androidx.transition.TransitionManager

/**
 * Shows a long text in a TextView either whole (expanded) or cut to [targetLineCount] lines ending
 * in [suffix] (collapsed), e.g. "a long stateme...详情".
 */
class TextViewSuffixWrapper(val textView: TextView) {
    var mainContent: CharSequence? = null
    var suffix: CharSequence? = null
    var targetLineCount = 2
    var transition: Transition? = AutoTransition()
    var isCollapsed = false
        private set
    /**
     * Each entry holds start, end and a resolved colour int, with the offsets counted within the
     * suffix.
     */
    private val suffixSpans = mutableListOf<Triple<Int, Int, Int>>()

    /** Colours suffix[start, end) with the colour resource. */
    fun setSuffixColor(start: Int, end: Int, @ColorRes color: Int) {
        // The colour is resolved immediately and calls accumulate. Every stored range is applied
        // to each collapsed text.
        suffixSpans.add(Triple(start, end, ContextCompat.getColor(textView.context, color)))
    }

    fun collapse(animate: Boolean = true) {
        isCollapsed = true
        // isCollapsed is set first so the posted retry can tell whether expand was called in the
        // meantime.
        if (textView.width <= 0) {
            // not laid out yet: show it whole until the width is known
            textView.text = mainContent
            // The retry is dropped if the text was expanded meanwhile or the width is still 0,
            // which leaves the full text shown. The retry runs without animation.
            textView.post { if (isCollapsed && textView.width > 0) collapse(false) }
            return
        }
        beginTransition(animate)
        textView.text = collapsedText(textView.width - textView.paddingLeft - textView.paddingRight)
    }

    fun expand(animate: Boolean = true) {
        isCollapsed = false
        beginTransition(animate)
        textView.text = mainContent
    }

    fun toggle(animate: Boolean = true) {
        if (isCollapsed) expand(animate) else collapse(animate)
    }

    /** The longest start of mainContent that, with the suffix, fits in targetLineCount lines. */
    fun collapsedText(width: Int): CharSequence? {
        val content = mainContent ?: return null
        // Text that already fits is returned unchanged, without the suffix.
        if (lineCount(content, width) <= targetLineCount) return content
        var low = 0
        var high = content.length
        while (low < high) {
            // Rounding mid up keeps the loop progressing when low = high - 1: with low 4 and high
            // 5 it tests 5, then stops at 5 or 4. low always marks a prefix that fits with the
            // suffix, or 0 if even the suffix alone does not fit.
            val mid = (low + high + 1) / 2
            if (lineCount(withSuffix(content.subSequence(0, mid)), width) <= targetLineCount) low = mid else high = mid - 1
        }
        return withSuffix(content.subSequence(0, low))
    }

    private fun withSuffix(head: CharSequence): CharSequence {
        val builder = SpannableStringBuilder(head)
        val tail = suffix ?: return builder
        val offset = builder.length
        builder.append(tail)
        for ((start, end, color) in suffixSpans) {
            // Offsets are clamped to the suffix length, so an out-of-range colour range shrinks
            // instead of throwing. For example, (0, 10) on a 2-character suffix colours both
            // characters.
            builder.setSpan(ForegroundColorSpan(color), offset + start.coerceIn(0, tail.length),
                offset + end.coerceIn(0, tail.length), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return builder
    }

    /**
     * The width is kept at least 1 so a zero or negative width still builds a layout. The view's
     * own paint is used so line breaks match what it draws.
     */
    private fun lineCount(text: CharSequence, width: Int): Int =
        StaticLayout.Builder.obtain(text, 0, text.length, textView.paint, Math.max(1, width)).build().lineCount

    private fun beginTransition(animate: Boolean) {
        // Without a ViewGroup parent or a transition, the text still changes, just without
        // animation.
        val parent = textView.parent as? ViewGroup ?: return
        val transition = transition ?: return
        if (animate) TransitionManager.beginDelayedTransition(parent, transition)
    }
}
