package com.ixrovo.rightdialog.alert.head.abs

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ixrovo.rightdialog.alert.listener.OnDialogClickListener
import com.ixrovo.support.ui.R

/**
 * 抽出 不同头部布局中 共同的方法
 */
abstract class JKHeadGroup : LinearLayout {

    var leftImg: ImageView? = null
    var rightImg: ImageView? = null
    var bottomLine: View? = null

    var titleText: TextView? = null
    var subTitleText: TextView? = null
    var leftText: TextView? = null
    var rightText: TextView? = null

    var listener: OnDialogClickListener? = null
    lateinit var parentView: View

    /**
     * Called from the base constructor, before subclass property initializers run, so it must not
     * read subclass state.
     */
    abstract fun getLayoutId(): Int

    constructor(
        mContext: Context,
        attributeSet: AttributeSet?
    ) : this(mContext, attributeSet, 0)

    /**
     * Every constructor ends here, so initView runs exactly once per instance.
     */
    constructor(
        mContext: Context,
        attributeSet: AttributeSet?,
        defStyle: Int
    ) : super(mContext, attributeSet, defStyle) {
        initView()
    }

    @SuppressLint("ResourceType")
    fun initView() {
        gravity = Gravity.CENTER
        // With attachToRoot true, inflate returns the root passed in, so parentView is this group,
        // not the inflated layout's top view.
        parentView = LayoutInflater.from(context).inflate(getLayoutId(), this, true)
        // Each lookup stays null when the inflated layout has no view with that id.
        bottomLine = parentView.findViewById(R.id.jkui_bottom_dialog_head_bottom_line)
        leftText = parentView.findViewById(R.id.jkui_bottom_dialog_head_left)
        rightText = parentView.findViewById(R.id.jkui_bottom_dialog_head_right)
        titleText = parentView.findViewById(R.id.jkui_bottom_dialog_head_title)
        subTitleText = parentView.findViewById(R.id.jkui_bottom_dialog_head_sub_title)
        rightImg = parentView.findViewById(R.id.jkui_bottom_dialog_head_right_img)
        leftImg = parentView.findViewById(R.id.jkui_bottom_dialog_head_left_img)
        // Set after inflation, this overrides any id given in XML attributes.
        id = R.id.jkui_alert_dialog_root_head
    }

    /**
     * Native implementations; the library must be loaded before any of these calls.
     */
    open external fun f()

    /**
     * @param mHeight 设置头部的高度
     */
    open external fun setHeight(mHeight: Int?)

    external fun j(textView: TextView, text: String)

    external fun k(textView: TextView, text: String)

    external fun l(textView: TextView, text: String)

    open external fun setLeftText(leftText: Any?)

    external fun g(text: Any?): String

    open external fun setRightText(rightText: Any?)

    open external fun setTitleText(titleText: Any?)

    open external fun setSubTitleTextDefault(subTitleTextDefault: Any?)

    open external fun setSubTitleText(subTitleText: Any?)

    open external fun m(isVisual: Boolean)

    open external fun i(listener: OnDialogClickListener?)

    open external fun setRightImgResId(imgResId: Int)

    open external fun setLeftImgResId(imgResId: Int)

}
