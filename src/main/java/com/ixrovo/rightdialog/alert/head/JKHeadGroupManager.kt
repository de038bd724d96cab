package com.ixrovo.rightdialog.alert.head

import android.annotation.SuppressLint
import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixrovo.rightdialog.alert.head.abs.JKHeadGroup
import com.ixrovo.rightdialog.alert.head.child.JKUIBasicHeadGroup
import com.ixrovo.rightdialog.alert.head.child.JKUIHeadWithSubTitleGroup
import com.ixrovo.rightdialog.alert.listener.OnDialogClickListener

/**
 * 设置右侧窗口头部样式, 根据不同的 header 样式 创建不同的对象, 返回 header 对象
 */
class JKHeadGroupManager(private val mContext: Context) {

    /**
     * Never assigned here; reading it before it is set throws
     * UninitializedPropertyAccessException.
     */
    lateinit var jkuiHeadGroup: JKHeadGroup

    @SuppressLint("ResourceType")
    fun createHeadGroup(style: HeaderStyle) = when (style) {
        HeaderStyle.HEADER_BASIC -> JKUIBasicHeadGroup(mContext, null, 0)
        HeaderStyle.HEADER_WITH_SUB_TITLE -> JKUIHeadWithSubTitleGroup(mContext, null, 0)
    }


    /**
     * Bodies come from a native library, which must be loaded before any of these calls.
     */
    external fun a(layout: ConstraintLayout, style: HeaderStyle, height: Int?)

    external fun d(textId: Int?)
    external fun e(param: Any?)
    external fun f(listener: OnDialogClickListener)

    external fun g(textId: Int?)
    external fun h(textId: Any?)
    external fun i(text: String, colorCode: String)
    external fun j(text: Any?)
    external fun k(isVisual: Boolean?)


    /**
     * 头部的样式
     */
    enum class HeaderStyle(type: Int) {
        /* 基本头部 */
        HEADER_BASIC(0),

        /* 副标题头部 */
        HEADER_WITH_SUB_TITLE(1)
    }

}
