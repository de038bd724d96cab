/*
 * Builds its content as a JKPickerView seeded from the builder's five-slot time array, and
 * installs a head click listener bound to this dialog that forwards the picker's time.
 */
package com.ixrovo.support.ui.widget.dialog.alert

import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixrovo.rightdialog.alert.JKBottomAlertDialog
import com.ixrovo.rightdialog.alert.listener.OnDialogClickListener
import com.ixrovo.support.ui.R
import com.ixrovo.support.ui.widget.wheelview.JKPickerView

/** A bottom dialog whose content is a date/time picker; head clicks report the picked time. */
class JKTimeBottomAlertDialog(mContext: Context, builder: DialogBuilder) : JKBottomAlertDialog(mContext, builder) {

    /**
     * The listener is linked back to this dialog because it casts contentView to JKPickerView when
     * clicked.
     */
    override fun createItemClickListener(): OnDialogClickListener? = JKTimeBottomHeadDialogClickListener().also { it.dialog = this }

    override fun createDialogContentView(): View {
        val time = (getDialogBuilder() as TimeBottomDialogBuilder).time
        return JKPickerView(context, null, 0).apply {
            layoutParams = ConstraintLayout.LayoutParams(-1, -2)
            id = R.id.jkui_bototm_dialog_content
            // Slots go in order: year, month, day, hour, minute. Without a withTime call, all five
            // are null.
            setPicker(time[0], time[1], time[2], time[3], time[4])
        }
    }

    class TimeBottomDialogBuilder : JKBottomAlertDialog.DialogBuilder() {
        internal var time = arrayOfNulls<Int>(5)

        /** The time the picker starts at; a null part hides its wheel. */
        fun withTime(year: Int?, month: Int?, day: Int?, hour: Int?, minute: Int?): TimeBottomDialogBuilder {
            // Replaces the whole array, so each call sets all five parts at once.
            time = arrayOf(year, month, day, hour, minute)
            return this
        }

        override fun create(context: Context): JKBottomAlertDialog = JKTimeBottomAlertDialog(context, this)
    }
}
