package com.ixrovo.support.ui.skeleton

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt

/**
 * The blocks drawn over a view's leaf children: an alpha mask of their rounded rects, painted in
 * [color] (subclasses change the paint, e.g. a moving shimmer).
 */
internal open class SkeletonMask(val view: View, @ColorInt val color: Int) : SkeletonMaskable {

    val paint: Paint by lazy { createPaint() }

    private val bitmap: Bitmap by lazy {
        Bitmap.createBitmap(Math.max(1, view.width), Math.max(1, view.height), Bitmap.Config.ALPHA_8)
    }
    private val canvas: Canvas by lazy { Canvas(bitmap) }

    open fun createPaint(): Paint = Paint().apply {
        color = this@SkeletonMask.color
        isAntiAlias = true
    }

    /** Draws a block for every visible leaf view inside [viewGroup]. */
    fun mask(viewGroup: ViewGroup, maskCornerRadius: Float) {
        val xferPaint = Paint().apply {
            xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC)
            isAntiAlias = true
        }
        mask(viewGroup, viewGroup, xferPaint, maskCornerRadius)
    }

    private fun mask(view: View, root: ViewGroup, paint: Paint, maskCornerRadius: Float) {
        if (view.visibility != View.VISIBLE) {
            return
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                mask(view.getChildAt(i), root, paint, maskCornerRadius)
            }
        } else {
            val rect = Rect()
            view.getDrawingRect(rect)
            root.offsetDescendantRectToMyCoords(view, rect)
            canvas.drawRoundRect(RectF(rect), maskCornerRadius, maskCornerRadius, paint)
        }
    }

    fun draw(canvas: Canvas) {
        canvas.drawBitmap(bitmap, 0F, 0F, paint)
    }

    fun invalidate() {
        bitmap.eraseColor(0)
    }
}
