/*
 * Abstract LinearLayout that inflates a layout chosen by the subclass into itself and exposes the
 * header's side texts, title, subtitle, bottom line and right image. Construction runs initViews,
 * which calls getLayoutId while the subclass's own fields are not yet initialized, so that method
 * must not depend on them. Each setter accepts a string resource id or any CharSequence, turns it
 * into a String through resolveText and makes the target view visible. The right text and the
 * right image share one slot, and setting either one hides the other.
 */
package com.ixrovo.support.ui.widget.dialog.alert.head.abs

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ixrovo.support.ui.R
import com.ixrovo.support.ui.widget.dialog.alert.listener.OnDialogClickListener

/**
 * 描述：顶部 HeadGroup 的定义类
 *
 * 说明：1. 可以解析 Int 类型的文案，将其作为 res id 来处理，或者拿该 Int 原样来处理，还是拿该 toString 来处理，目前的分支是 前两种
 *
 * */
abstract class JKHeadGroup(mContext: Context, attributeSet: AttributeSet?, defStyle: Int) : LinearLayout(mContext, attributeSet, defStyle) {

    constructor(mContext: Context, attributeSet: AttributeSet?) : this(mContext, attributeSet, 0)

    protected lateinit var parentView: View

    var leftText: TextView? = null
    var rightText: TextView? = null

    var titleText: TextView? = null
    var subTitleText: TextView? = null

    var bottomLine: View? = null

    var rightImg: ImageView? = null

    /**
     * Not read anywhere in this class; JKHeadGroupClickListener reads it and reports head clicks
     * with 0 as the second code.
     */
    var clickListener: OnDialogClickListener? = null

    /**
     * Null falls through to the last branch and yields an empty string.
     */
    protected fun resolveText(text: Any?): String {
        if (text is Int) {
            // 如果是Int，那么拿Int作为Res Id，如果失败了，那么拿Int原样返回
            try {
                // An int that matches no resource comes back as its decimal digits, so a missing
                // id shows up as a number in the text.
                return resources.getText(text).toString()
            } catch (e: Resources.NotFoundException) {
                return text.toString()
            }

        } else if (text is CharSequence || text is String) {
            // 如果是字符串，那么直接返回
           return text.toString()

        } else {
            // 其他类型返回空字符串
            return ""
        }
    }

    /**
     * 初始化View
     * */
    @SuppressLint("ResourceType")
    private fun initViews() {
        setGravity(Gravity.CENTER)

        // With attachToRoot set to true, inflate returns this group itself, so parentView and its
        // layout params are this group's own.
        parentView = LayoutInflater.from(context).inflate(getLayoutId(), this, true)

        leftText = parentView.findViewById(R.id.jkui_bottom_dialog_head_left)
        rightText = parentView.findViewById(R.id.jkui_bottom_dialog_head_right)

        titleText = parentView.findViewById(R.id.jkui_bottom_dialog_head_title)
        subTitleText = parentView.findViewById(R.id.jkui_bottom_dialog_head_sub_title)

        bottomLine = parentView.findViewById(R.id.jkui_bottom_dialog_head_bottom_line)

        rightImg = parentView.findViewById(R.id.jkui_bottom_dialog_head_right_img)

        // Runs after the superclass constructor, so this fixed id replaces any id given in the XML
        // attributes.
        id = R.id.jkui_alert_dialog_root_head

    }

    /**
     * A layout without the view makes this a no-op; the view is made visible even when the text is
     * empty.
     */
    private fun showText(view: TextView?, text: String?) {
        view?.visibility = View.VISIBLE
        view?.text = text
    }

    open fun setHeight(mHeight: Int?) {
        parentView.layoutParams?.let {
            // Sets this group's own height. A null value means WRAP_CONTENT, and nothing changes
            // while the group has no layout params yet.
            it.height = mHeight ?: ViewGroup.LayoutParams.WRAP_CONTENT
        }
    }

    open fun setLeftText(leftText: Any) {
        showText(this.leftText, resolveText(leftText))
    }

    open fun setRightImgResId(imgResId: Int) {
        // INVISIBLE keeps the right text's space, whereas setRightText hides the image with GONE.
        rightText?.visibility = View.INVISIBLE

        rightImg?.visibility = View.VISIBLE
        rightImg?.setImageResource(imgResId)
    }

    open fun setRightText(rightText: Any) {
        showText(this.rightText, resolveText(rightText))

        rightImg?.visibility = View.GONE
    }

    open fun setSubTitleText(subTitleText: Any) {
        showText(this.subTitleText, resolveText(subTitleText))
    }

    open fun setTitleText(titleText: Any) {
        showText(this.titleText, resolveText(titleText))
    }

    abstract fun getLayoutId(): Int

    /**
     * This block is placed after every property initializer, so the null initializers above run
     * first and do not overwrite the views that initViews assigns.
     */
    init {
        initViews()
    }
}
