/*
 * Base class for the dialog head views. A subclass supplies only the layout id; the constructor
 * inflates that layout into this LinearLayout and looks up a fixed set of child ids. The setters
 * turn Int or CharSequence input into text through resolveText and then show or hide the matching
 * child, while the image setters swap a text for an icon on the same side. Clicks reach a listener
 * only after setClickListener has run, which binds one HeadClickListener to all four side views.
 */
package com.ixrovo.rightdialog.alert.head.abs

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
import com.ixrovo.rightdialog.alert.listener.OnDialogClickListener
import com.ixrovo.support.ui.R

/**
 * 抽出 不同头部布局中 共同的方法
 */
abstract class JKHeadGroup : LinearLayout {

    /**
     * Each child stays null when the inflated layout has no view with that id, so every use goes
     * through a null check.
     */
    var leftImg: ImageView? = null
    var rightImg: ImageView? = null
    var bottomLine: View? = null

    var titleText: TextView? = null
    var subTitleText: TextView? = null
    var leftText: TextView? = null
    var rightText: TextView? = null

    /**
     * Read at click time by HeadClickListener, not copied when the listener is bound.
     */
    var listener: OnDialogClickListener? = null
    lateinit var parentView: View

    /**
     * Called from the base constructor before a subclass's own property initializers run, so it
     * must return a constant, not a subclass field.
     */
    abstract fun getLayoutId(): Int

    constructor(
        mContext: Context,
        attributeSet: AttributeSet?
    ) : this(mContext, attributeSet, 0)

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
        // With attachToRoot set to true, inflate returns the root, so parentView is this group
        // itself and its layoutParams are the group's own.
        parentView = LayoutInflater.from(context).inflate(getLayoutId(), this, true)
        bottomLine = parentView.findViewById(R.id.jkui_bottom_dialog_head_bottom_line)
        leftText = parentView.findViewById(R.id.jkui_bottom_dialog_head_left)
        rightText = parentView.findViewById(R.id.jkui_bottom_dialog_head_right)
        titleText = parentView.findViewById(R.id.jkui_bottom_dialog_head_title)
        subTitleText = parentView.findViewById(R.id.jkui_bottom_dialog_head_sub_title)
        rightImg = parentView.findViewById(R.id.jkui_bottom_dialog_head_right_img)
        leftImg = parentView.findViewById(R.id.jkui_bottom_dialog_head_left_img)
        // Runs after inflation and replaces any id given through attributes, so every head shares
        // this one id.
        id = R.id.jkui_alert_dialog_root_head
    }

    /** Hooks the click listener to the head's texts and images. */
    open fun bindClickListener() {
        // A single instance serves all four views; it tells them apart by view id when clicked.
        val click = HeadClickListener(listener, listener?.tag, this)
        leftText?.setOnClickListener(click)
        rightText?.setOnClickListener(click)
        rightImg?.setOnClickListener(click)
        leftImg?.setOnClickListener(click)
    }

    /**
     * @param mHeight 设置头部的高度
     */
    open fun setHeight(mHeight: Int?) {
        // Layout params are null until the group is added to a parent, and then the height is not
        // set; a null height falls back to wrap content.
        parentView.layoutParams?.let {
            it.height = mHeight ?: ViewGroup.LayoutParams.WRAP_CONTENT
        }
    }

    /** Shows the text (the view is made visible even when the text is empty). */
    fun showText(textView: TextView, text: String) {
        textView.visibility = View.VISIBLE
        textView.text = text
    }

    /** Shows the text, or hides the view when the text is empty. */
    fun showTextOrHide(textView: TextView, text: String) {
        // An empty string gives GONE, so the view takes no space.
        textView.visibility = if (text.isEmpty()) View.GONE else View.VISIBLE
        textView.text = text
    }

    /** Sets the text only while the view shows nothing yet. */
    fun showTextIfEmpty(textView: TextView, text: String) {
        // Default content never overwrites a subtitle that has already been set, while a later
        // setSubTitleText still replaces the default.
        if (textView.text.isNullOrEmpty()) {
            showTextOrHide(textView, text)
        }
    }

    open fun setLeftText(leftText: Any?) {
        this.leftText?.let { showText(it, resolveText(leftText)) }
        // Text and image on the left are exclusive: setting text hides the image.
        leftImg?.visibility = View.GONE
    }

    /**
     * An Int is tried as a resource id first; if no resource has that id its digits are returned.
     * Strings are returned as they are, null and anything else give "".
     */
    fun resolveText(text: Any?): String {
        return when (text) {
            is Int -> try {
                // getText throws for an unknown id, so for example 42 with no such resource comes
                // back as "42".
                resources.getText(text).toString()
            } catch (e: Resources.NotFoundException) {
                text.toString()
            }
            is CharSequence -> text.toString()
            else -> ""
        }
    }

    open fun setRightText(rightText: Any?) {
        this.rightText?.let { showText(it, resolveText(rightText)) }
        rightImg?.visibility = View.GONE
    }

    open fun setTitleText(titleText: Any?) {
        this.titleText?.let { showText(it, resolveText(titleText)) }
    }

    open fun setSubTitleTextDefault(subTitleTextDefault: Any?) {
        subTitleText?.let { showTextIfEmpty(it, resolveText(subTitleTextDefault)) }
    }

    open fun setSubTitleText(subTitleText: Any?) {
        this.subTitleText?.let { showTextOrHide(it, resolveText(subTitleText)) }
    }

    /** Shows or hides the line under the head. */
    open fun setShowDivider(isVisual: Boolean) {
        bottomLine?.visibility = if (isVisual) View.VISIBLE else View.GONE
    }

    open fun setClickListener(listener: OnDialogClickListener?) {
        this.listener = listener
        bindClickListener()
    }

    open fun setRightImgResId(imgResId: Int) {
        // INVISIBLE keeps the text's space in the layout while the icon shows.
        rightText?.visibility = View.INVISIBLE
        rightImg?.visibility = View.VISIBLE
        rightImg?.setImageResource(imgResId)
    }

    open fun setLeftImgResId(imgResId: Int) {
        leftText?.visibility = View.INVISIBLE
        leftImg?.visibility = View.VISIBLE
        leftImg?.setImageResource(imgResId)
    }

}
