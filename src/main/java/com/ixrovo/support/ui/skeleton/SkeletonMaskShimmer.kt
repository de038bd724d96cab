/*
 * Animates a skeleton mask by sliding a gradient band across it. startAnimation runs a Handler
 * loop that, about once per frame, shifts the paint's shader sideways by a clock-based offset and
 * invalidates the view. updateAnimationState keeps the loop running only while the view is
 * attached and visible.
 */
package com.ixrovo.support.ui.skeleton

import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Shader
import android.os.Handler
import android.view.View
import androidx.annotation.ColorInt
import kotlin.math.cos
import kotlin.math.sin

internal class SkeletonMaskShimmer(
    parent: View,
    @ColorInt maskColor: Int,
    @ColorInt private val shimmerColor: Int,
    val durationInMillis: Long,
    val shimmerDirection: SkeletonShimmerDirection,
    private val shimmerAngle: Int
) : SkeletonMask(parent, maskColor) {

    /**
     * The update interval is 90% of the duration of one frame on the screen of [parent].
     */
    private val refreshIntervalInMillis by lazy {
        // At 60 Hz a frame lasts 16.67 ms, and 90% of that truncates to 15 ms between updates.
        val frameIntervalInMillis = 1000F / parent.context.screenRefreshRate()
        val updateIntervalPercent = 0.9F
        (frameIntervalInMillis * updateIntervalPercent).toLong()
    }

    private val width = parent.width.toFloat()
    private val matrix = Matrix()
    private val shimmerGradient: LinearGradient by lazy {
        val angle = Math.toRadians(shimmerAngle.toDouble()).toFloat()
        // The gradient axis is one width long and points along shimmerAngle. CLAMP keeps the
        // inherited color beyond both ends of the band.
        val dirX = width * cos(angle)
        val dirY = width * sin(angle)
        LinearGradient(
            0F,
            0F,
            dirX, dirY, intArrayOf(color, shimmerColor, color), null,
            Shader.TileMode.CLAMP
        )
    }

    private var handler: Handler? = null
    var updateRunnable: Runnable? = null

    private fun updateShimmer() {
        matrix.setTranslate(computeTranslateX(), 0F)
        paint.shader.setLocalMatrix(matrix)
        view.invalidate()
    }

    override fun createPaint(): Paint {
        return Paint().apply {
            shader = shimmerGradient
            isAntiAlias = true
        }
    }

    override fun updateAnimationState() {
        if (view.isAttached && View.VISIBLE == view.visibility) {
            startAnimation()
        } else {
            stopAnimation()
        }
    }

    override fun startAnimation() {
        // A non-null handler means the loop is already running, so a repeated start posts no
        // second loop.
        if (handler == null) {
            handler = Handler()
            updateRunnable = object : Runnable {
                override fun run() {
                    updateShimmer()
                    // The runnable re-posts itself. stopAnimation ends the loop by removing the
                    // callback and clearing handler.
                    handler?.postDelayed(this, refreshIntervalInMillis)
                }
            }
            updateRunnable?.let { runnable ->
                handler?.post(runnable)
            }
        }
    }

    override fun stopAnimation() {
        updateRunnable?.let {
            handler?.removeCallbacks(it)
        }
        handler = null
    }

    private fun computeTranslateX(): Float {
        val progress = when (shimmerDirection) {
            SkeletonShimmerDirection.LEFT_TO_RIGHT -> computeProgress()
            SkeletonShimmerDirection.RIGHT_TO_LEFT -> 1 - computeProgress()
        }
        // Translate from -2x to 3x of the width
        val startTranslateX = -width * 2
        val endTranslateX = width + width * 2
        // The travel spans 5 widths, so the band starts and ends fully off the view. With width
        // 100 and progress 0.5 this gives 0.5 * 500 - 200 = 50.
        return progress * (endTranslateX - startTranslateX) + startTranslateX
    }

    private fun computeProgress(): Float {
        val duration = durationInMillis.toDouble()
        val currentTime = System.currentTimeMillis().toDouble()
        val offset = Math.floor(currentTime / duration) * duration
        // The denominator reduces to duration, which gives the position within the current cycle
        // in [0, 1). With duration 1000 and time 12345 this is 345 / 1000 = 0.345.
        return ((currentTime - offset) / (offset + duration - offset)).toFloat()
    }
}
