/*
 * Builds one of five bottom button groups for an alert dialog and places it in a ConstraintLayout.
 * createButtonGroup maps a BottomButtonStyle to a JKBottomButtonGroup subclass. bindButtonGroup
 * and attach each call it, keep the result in bottomButtonGroup, then position it: bindButtonGroup
 * uses a ConstraintSet to put it under the message views, and attach uses LayoutParams to put it
 * at the parent's bottom. setClickListener acts on the last stored group, so one of those two
 * methods must run first.
 */
package com.ixrovo.rightdialog.alert.bottom

import android.annotation.SuppressLint
import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.ixrovo.rightdialog.alert.bottom.abs.JKBottomButtonGroup
import com.ixrovo.rightdialog.alert.bottom.child.JKBasicBottomButtonGroup
import com.ixrovo.rightdialog.alert.bottom.child.JKCancableBottomButtonGroup
import com.ixrovo.rightdialog.alert.bottom.child.JKConfirmButtonGroup
import com.ixrovo.rightdialog.alert.bottom.child.JKGuideBottomButtonGroup
import com.ixrovo.rightdialog.alert.bottom.child.JKMasterAndSecondaryBottomButtonGroup
import com.ixrovo.rightdialog.alert.listener.OnDialogClickListener
import com.ixrovo.support.ui.R

class JKBottomButtonGroupManager(val mContext: Context) {

    enum class BottomButtonStyle(type: Int) {
        BASIC(0), GUIDE(1), MASTERANDSECONDARY(2), CANCABLE(3), CONFIRM(4)
    }

    /**
     * This is lateinit, so reading it before bindButtonGroup or attach has run, including through
     * setClickListener, throws UninitializedPropertyAccessException.
     */
    lateinit var bottomButtonGroup: JKBottomButtonGroup

    fun bindButtonGroup(rootContainer: ConstraintLayout, id: Int, style: BottomButtonStyle) {
        bottomButtonGroup = createButtonGroup(style)
        bottomButtonGroup.id = id
        // The view is added, with its id already set, before cloning, so the clone includes it and
        // applyTo finds it as a child; ConstraintSet.clone requires every child of the layout to
        // have an id.
        rootContainer.addView(bottomButtonGroup)
        val constraintSetGroup = ConstraintSet().apply {
            clone(rootContainer)
            // 0dp between the two side constraints: the group spans the body's width.
            constrainWidth(bottomButtonGroup.id, ConstraintSet.MATCH_CONSTRAINT)
            connect(
                bottomButtonGroup.id,
                ConstraintSet.START,
                R.id.jkui_alert_body,
                ConstraintSet.START,
                0
            )
            connect(
                bottomButtonGroup.id,
                ConstraintSet.END,
                R.id.jkui_alert_body,
                ConstraintSet.END,
                0
            )
            // With a master background the group sits under message_scroll_view, otherwise under
            // tv_alert_message. The getter also returns null when the inflated layout has no
            // TextView with the master id.
            if (bottomButtonGroup.getBtnMasterBackground() != null) {
                connect(
                    bottomButtonGroup.id,
                    ConstraintSet.TOP,
                    R.id.message_scroll_view,
                    ConstraintSet.BOTTOM,
                    0
                )
            } else {
                connect(
                    bottomButtonGroup.id,
                    ConstraintSet.TOP,
                    R.id.tv_alert_message,
                    ConstraintSet.BOTTOM,
                    0
                )
            }
            // Ties the scroll view's bottom back to the group's top so the two views meet. Here id
            // is the same value as bottomButtonGroup.id.
            connect(
                R.id.message_scroll_view,
                ConstraintSet.BOTTOM,
                id,
                ConstraintSet.TOP
            )
        }
        constraintSetGroup.applyTo(rootContainer)
    }

    /**
     * Creates the group for the style and pins it to the bottom of [parent], full width, below
     * [topAnchor] when that is a view id (-1: none).
     */
    fun attach(parent: ConstraintLayout, topAnchor: Int, buttonStyle: BottomButtonStyle) {
        bottomButtonGroup = createButtonGroup(buttonStyle)
        bottomButtonGroup.id = R.id.jkui_alert_dialog_root_bottom
        // The group's DEFAULT_TYPE_FACE values are read after construction, when subclass
        // overrides hold their values: GUIDE gets a bold master, MASTERANDSECONDARY gets both
        // bold, and the rest keep Typeface.DEFAULT.
        bottomButtonGroup.setBtnMasterTextTypeFace(bottomButtonGroup.DEFAULT_TYPE_FACE_FOR_BTN_MASTER)
        bottomButtonGroup.setBtnSecondaryTextTypeFace(bottomButtonGroup.DEFAULT_TYPE_FACE_FOR_BTN_SECONDARY)
        val params = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
        params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
        params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        // With -1 the group is held only by the parent's bottom and sides, and its height comes
        // from its content.
        if (topAnchor != -1) {
            params.topToBottom = topAnchor
        }
        parent.addView(bottomButtonGroup, params)
    }

    @SuppressLint("ResourceType")
    fun createButtonGroup(style: BottomButtonStyle?): JKBottomButtonGroup {
        // A null style goes to the else branch and gives a basic group, just as BASIC does.
        when (style) {
            BottomButtonStyle.GUIDE -> {
                return JKGuideBottomButtonGroup(mContext, null, 0)
            }

            BottomButtonStyle.MASTERANDSECONDARY -> {
                return JKMasterAndSecondaryBottomButtonGroup(mContext, null, 0)
            }

            BottomButtonStyle.CANCABLE -> {
                return JKCancableBottomButtonGroup(mContext, null, 0)
            }

            BottomButtonStyle.CONFIRM -> {
                return JKConfirmButtonGroup(mContext, null, 0)
            }

            BottomButtonStyle.BASIC -> {
                return JKBasicBottomButtonGroup(mContext, null, 0)
            }

            else -> {
                return JKBasicBottomButtonGroup(mContext, null, 0)
            }
        }
    }

    fun setClickListener(listener: OnDialogClickListener?) {
        bottomButtonGroup.setOnDialogClickListener(listener)
    }

}
