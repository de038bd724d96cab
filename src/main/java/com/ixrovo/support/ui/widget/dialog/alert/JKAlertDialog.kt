/*
 * Alert dialog that pops its window's decor view in with a scale and fade, and exposes its bottom
 * button manager and entrance animation to other classes in the module through internal companion
 * helpers. JKAlertDialogShowRunnable calls runEntranceAnimation, which makes rootView visible and
 * starts the animator set. onDetachedFromWindow cancels and drops that set, so a later show builds
 * a fresh one. The nested DialogBuilder holds minHeight and maxHeight in pixels, which
 * JKAlertDialogGlobalLayoutListener reads to bound the content. bottomButtonGroupManager and
 * builder are lateinit and must be assigned before the layout listener reads them.
 */
package com.ixrovo.support.ui.widget.dialog.alert

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.graphics.Typeface
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import com.ixrovo.support.ui.R
import com.ixrovo.support.ui.util.dpToPx
import com.ixrovo.support.ui.widget.dialog.JKBaseDialog
import com.ixrovo.support.ui.widget.dialog.alert.bottom.JKBottomButtonGroupManager
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

class JKAlertDialog protected constructor() : JKBaseDialog(null, 0) {

    companion object {

        @Retention(AnnotationRetention.SOURCE)
        @Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD)
        annotation class CustomViewBelow

        /**
         * 获取底部按钮管理
         *
         * @return 底部按钮管理
         */
        internal fun getBottomButtonGroupManager(dialog: JKAlertDialog): JKBottomButtonGroupManager {
            // Throws UninitializedPropertyAccessException if bottomButtonGroupManager has not been
            // assigned yet.
            return dialog.bottomButtonGroupManager
        }

        /**
         * 运行入场动画
         */
        internal fun runEntranceAnimation(dialog: JKAlertDialog) {
            //设置root动画
            dialog.playEntranceAnimation()
        }
    }

    /**
     * 动画集
     */
    private var animatorSet: AnimatorSet? = null

    /**
     * 底部按钮容器管理
     */
    lateinit var bottomButtonGroupManager: JKBottomButtonGroupManager

    /**
     * 构建器
     */
    lateinit var builder: JKAlertDialog.DialogBuilder

    /**
     * 播放入场动画
     */
    @SuppressLint("ObjectAnimatorBinding")
    private fun playEntranceAnimation() {

        // 缩放动画
        //X轴动画
        val rootScaleXAnimator = ObjectAnimator.ofFloat(window.decorView, "scaleX", 0f, 1.06f, 1f)
        // Scale keyframes 0 → 1.06 → 1 overshoot by 6% before settling, all within 300 ms, and the
        // accelerate interpolator applies across the whole path.
        rootScaleXAnimator.duration = 300
        rootScaleXAnimator.interpolator = AccelerateInterpolator()
        //Y轴动画
        val rootScaleYAnimator = ObjectAnimator.ofFloat(window.decorView, "scaleY", 0f, 1.06f, 1f)
        rootScaleYAnimator.duration = 300
        rootScaleYAnimator.interpolator = AccelerateInterpolator()

        // 透明度动画
        //alpha
        val rootAlphaAnimator = ObjectAnimator.ofFloat(window.decorView, "alpha", 0f, 1f)
        rootAlphaAnimator.duration = 300

        //设置为可见
        findViewById<LinearLayout>(R.id.rootView).visibility = View.VISIBLE

        // The set is created lazily and reused across calls until onDetachedFromWindow sets it
        // back to null.
        if (animatorSet == null) {
            animatorSet = AnimatorSet()
        }
        //缩放与透明度动画同时执行
        animatorSet?.playTogether(rootScaleXAnimator, rootScaleYAnimator, rootAlphaAnimator)

        //执行动画集
        animatorSet?.start()

    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // Cancelling stops animators that still target the decor view once the window is gone, and
        // clearing the field makes the next entrance build a new set.
        if (animatorSet != null) {
            //把动画集取消了
            animatorSet?.cancel()
            animatorSet = null
        }
    }

    class DialogBuilder {

        //最小高度为138dp
        var minHeight: Int
        //最大高度为428dp
        var maxHeight: Int

        /**
         * Only minHeight and maxHeight keep their results: 138dp and 428dp converted by dpToPx,
         * the bounds from which the layout listener subtracts the header, title and buttons.
         */
        init {
            //最小宽度
            dpToPx(300)

            //常数
            dpToPx(48)

            //底部按钮高度
            dpToPx(48)

            //最小高度
            minHeight = dpToPx(138)

            //最大高度
            maxHeight = dpToPx(428)

            //图片填充方式,xy轴拉伸
            val scaleType = ImageView.ScaleType.FIT_XY

            //系统粗体
            Typeface.defaultFromStyle(Typeface.BOLD)

            //系统默认,常规
            Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
        }
    }
}
