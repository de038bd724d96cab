package com.ixrovo.rightdialog.alert.head

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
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
    lateinit var headGroup: JKHeadGroup

    @SuppressLint("ResourceType")
    fun createHeadGroup(style: HeaderStyle) = when (style) {
        HeaderStyle.HEADER_BASIC -> JKUIBasicHeadGroup(mContext, null, 0)
        HeaderStyle.HEADER_WITH_SUB_TITLE -> JKUIHeadWithSubTitleGroup(mContext, null, 0)
    }


    /**
     * Creates the head for the style and pins it to the top of [parent], full width; [customViewId]
     * is the head's height when given (wrap content otherwise).
     */
    fun attach(parent: ConstraintLayout, headerStyle: HeaderStyle, customViewId: Int?) {
        headGroup = createHeadGroup(headerStyle)
        val params = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
        params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
        params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        parent.addView(headGroup, params)
        headGroup.setHeight(customViewId)
    }

    fun setTopMargin(topMargin: Int?) {
        topMargin ?: return
        (headGroup.layoutParams as ViewGroup.MarginLayoutParams).topMargin = topMargin
        headGroup.requestLayout()
    }

    fun setTitle(title: Any?) {
        title ?: return
        headGroup.setTitleText(title)
    }

    fun setHeadClickListener(listener: OnDialogClickListener?) {
        headGroup.setClickListener(listener)
    }

    fun setBottomMargin(bottomMargin: Int?) {
        bottomMargin ?: return
        (headGroup.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = bottomMargin
        headGroup.requestLayout()
    }

    /** The content text shows in the subtitle line while no subtitle is set. */
    fun setContentText(text: Any?) {
        text ?: return
        headGroup.setSubTitleTextDefault(text)
    }

    /** The subtitle, or the hint when the subtitle is empty. */
    fun setSubTitle(subTitle: String?, subTitleHintText: String?) {
        if (!subTitle.isNullOrEmpty()) {
            headGroup.setSubTitleText(subTitle)
        } else if (!subTitleHintText.isNullOrEmpty()) {
            headGroup.setSubTitleText(subTitleHintText)
        }
    }

    /** A summary shows at the head's right side. */
    fun setSummary(text: Any?) {
        text ?: return
        headGroup.setRightText(text)
    }

    fun setShowDivider(isVisual: Boolean?) {
        headGroup.setShowDivider(isVisual == true)
    }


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
