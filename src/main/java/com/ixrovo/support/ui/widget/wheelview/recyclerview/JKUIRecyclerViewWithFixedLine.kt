/*
 * A RecyclerView that builds an anti-aliased 1px paint at construction, while its drawing stays
 * exactly that of the base RecyclerView.
 */
package com.ixrovo.support.ui.widget.wheelview.recyclerview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

class JKUIRecyclerViewWithFixedLine(val mContext: Context, val attributeSet: AttributeSet?) : RecyclerView(mContext,attributeSet) {

    private val linePaint = Paint().apply {
        isAntiAlias = true
        color = Color.parseColor("#00ff00")
        strokeWidth = 1f
    }

    override fun onDraw(c: Canvas) {
        // Keeps the base drawing of item decorations, and nothing more is drawn here.
        super.onDraw(c)

    }

}
