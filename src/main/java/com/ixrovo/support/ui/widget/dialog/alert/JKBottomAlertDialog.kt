/*
 * Abstract base for bottom dialogs with an optional head group, a content view and an optional
 * bottom button group. The internal companion getters let module classes such as
 * JKBottomAlertDialogPreDrawListener read both managers, which may be null; callers count a
 * missing group as height 0. builder is lateinit and must be set before it is read. Its
 * DialogBuilder holds the click listener and an optional total height in pixels.
 */
package com.ixrovo.support.ui.widget.dialog.alert

import android.view.View
import com.ixrovo.support.ui.widget.dialog.JKBaseDialog
import com.ixrovo.support.ui.widget.dialog.alert.bottom.JKBottomButtonGroupManager
import com.ixrovo.support.ui.widget.dialog.alert.head.JKHeadGroupManager
import com.ixrovo.support.ui.widget.dialog.alert.listener.OnDialogClickListener

abstract class JKBottomAlertDialog protected constructor() : JKBaseDialog(null, 0) {

    companion object {

        /**
         * 获取底部按钮布局管理
         */
        internal fun getBottomButtonGroupManager(dialog: JKBottomAlertDialog): JKBottomButtonGroupManager? {
            return dialog.bottomButtonGroupManager
        }

        /**
         * 获取头部布局管理
         */
        internal fun getHeadGroupManager(dialog: JKBottomAlertDialog): JKHeadGroupManager? {
            return dialog.headGroupManager
        }
    }

    /**
     * 头部布局管理类
     */
    internal var headGroupManager: JKHeadGroupManager? = null

    /**
     * 底部按钮布局管理类
     */
    internal var bottomButtonGroupManager: JKBottomButtonGroupManager? = null

    /**
     * 内容
     */
    var contentView: View? = null

    /**
     * 构建器
     */
    lateinit var builder: JKBottomAlertDialog.DialogBuilder

    abstract class DialogBuilder {
        var listener: OnDialogClickListener? = null
        var height: Int? = null
    }
}
