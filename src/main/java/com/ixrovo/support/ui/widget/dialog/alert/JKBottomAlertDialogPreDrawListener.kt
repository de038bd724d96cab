/*
 * Before each draw, sets the content view's height from the space left by the head and bottom
 * button groups, then lets the draw proceed by returning true.
 */
package com.ixrovo.support.ui.widget.dialog.alert

import android.util.Log
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixrovo.support.ui.R

class JKBottomAlertDialogPreDrawListener : ViewTreeObserver.OnPreDrawListener {

    lateinit var dialog: JKBottomAlertDialog

    override fun onPreDraw(): Boolean {

        val maxContentHeight = dialog.findViewById<ConstraintLayout>(R.id.clRootView).maxHeight-
                (JKBottomAlertDialog.getHeadGroupManager(dialog)?.headGroup?.height ?: 0)-
                (JKBottomAlertDialog.getBottomButtonGroupManager(dialog)?.buttonGroup?.height ?: 0)

        // Example: builder height 800 with a head of 120 and buttons of 160 leaves 520 for
        // content; a null group counts as 0, and a null builder height makes this null.
        val height = dialog.builder.height?.let {
            it - (JKBottomAlertDialog.getHeadGroupManager(dialog)?.headGroup?.height ?: 0) - (JKBottomAlertDialog.getBottomButtonGroupManager(dialog)?.buttonGroup?.height ?: 0)
        }

        Log.i("com.cb.test", "<---------maxContentHeight:" + maxContentHeight + " ------height:" + dialog.contentView?.height)

        // With contentView null the also block never runs, so the !! below is reached only when
        // contentView exists; otherwise the measured height is capped at clRootView.maxHeight
        // minus both groups.
        dialog.contentView?.layoutParams = dialog.contentView?.layoutParams?.also {

            // With a builder height, content gets that height minus the head and button heights. Otherwise its
            // measured height is capped at maxContentHeight.
            it.height = if (height != null) {
                height.coerceAtMost(dialog.builder.height!!)
            } else {
                dialog.contentView!!.height.coerceAtMost(maxContentHeight)
            }
        }
        return true
    }
}
