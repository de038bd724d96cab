/*
 * A FrameLayout that inflates a layout given by a subclass, finds its master and secondary buttons
 * in it and adds it as a child. The constructor runs initView, which inflates the layout, applies
 * the default typefaces, gives this group a fixed id and wires clicks. Clicks from both buttons go
 * to one OnDialogClickListener, which reports position 1 for master and 2 for secondary. Setting a
 * listener wires both buttons again. The text setters show a button only while its text is
 * non-empty.
 */
package com.ixrovo.support.ui.widget.dialog.alert.bottom.abs

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ixrovo.support.ui.R
import com.ixrovo.support.ui.drawable.JKDefaultRectDrawable
import com.ixrovo.support.ui.listener.NoDoubleClickListener
import com.ixrovo.support.ui.widget.dialog.alert.listener.OnDialogClickListener

abstract class JKBottomButtonGroup : FrameLayout {
    private lateinit var parentView: View
    var masterButton: TextView? = null
    var secondaryButton: TextView? = null
    private var clickListener: OnDialogClickListener? = null

    open val DEFAULT_TYPE_FACE_FOR_BTN_MASTER: Typeface = Typeface.DEFAULT

    open val DEFAULT_TYPE_FACE_FOR_BTN_SECONDARY: Typeface = Typeface.DEFAULT

    /**
     * Read inside the base constructor through initView, so an override must not rely on subclass
     * fields set later.
     */
    abstract val layoutId: Int

    constructor(mContext: Context, attributeSet: AttributeSet?) : this(mContext, attributeSet, 0)

    constructor(mContext: Context, attributeSet: AttributeSet?, defStyle: Int) : super(mContext, attributeSet, defStyle) {
        initView()
    }

    /**
     * While initView runs, clickListener is still null, so the buttons get no handlers until
     * setOnDialogClickListener passes a listener.
     */
    fun addClickListener() {
        val listener = clickListener
        if (listener != null) {
            masterButton?.setOnClickListener(object : NoDoubleClickListener(listener.getIconResId()) {
                override fun onNoDoubleClick(v: View?) {
                    // position 1: master button
                    val position = 1
                    listener.onClick(v, 2, position)
                }
            })
            secondaryButton?.setOnClickListener(object : NoDoubleClickListener(listener.getIconResId()) {
                override fun onNoDoubleClick(v: View?) {
                    // position 2: secondary button
                    val position = 2
                    listener.onClick(v, 2, position)
                }
            })
        }
    }

    /**
     * Any exception from the lookup is turned into a null result.
     */
    fun findChildView(id: Int): View? =
        try {
            parentView.findViewById(id)
        } catch (e: Exception) {
            null
        }

    fun initView() {
        // Inflated with no root, so the layout params of the XML root are dropped and addView uses
        // FrameLayout defaults.
        parentView = LayoutInflater.from(context).inflate(layoutId, null) as View
        masterButton = parentView.findViewById<View>(R.id.jkui_dialog_bottom_btn_master) as TextView?
        secondaryButton = parentView.findViewById<View>(R.id.jkui_dialog_bottom_btn_secondary) as TextView?
        masterButton?.typeface = DEFAULT_TYPE_FACE_FOR_BTN_MASTER
        secondaryButton?.typeface = DEFAULT_TYPE_FACE_FOR_BTN_SECONDARY
        addView(parentView)
        // Every instance gets this same id.
        id = R.id.jkui_alert_dialog_root_bottom
        addClickListener()
    }


    open fun getBtnMasterBackground(): Drawable? = masterButton?.background

    open fun setBtnMasterBackgroundColor(colorId: Int) {
        val drawable = getBtnMasterBackground()
        // Only a JKDefaultRectDrawable background is recoloured; any other background stays
        // unchanged.
        if (drawable is JKDefaultRectDrawable) {
            drawable.setColor(ContextCompat.getColor(context, colorId))
        }
    }

    open fun setBtnMasterBackgroundResId(resId: Int) {
        masterButton?.setBackgroundResource(resId)
    }

    open fun setBtnMasterText(text: String?) {
        // Null or empty text hides the button with GONE; for example, null gives GONE and sets the
        // text to "".
        masterButton?.visibility = if (TextUtils.isEmpty(text)) View.GONE else View.VISIBLE
        masterButton?.text = text ?: ""
    }

    /**
     * colorId is a color resource, resolved against this view's context.
     */
    fun setBtnMasterTextColor(colorId: Int) {
        masterButton?.setTextColor(ContextCompat.getColor(context, colorId))
    }

    fun setBtnMasterTextColorStateList(colors: ColorStateList) {
        masterButton?.setTextColor(colors)
    }

    open fun setBtnMasterTextTypeFace(typeface: Typeface) {
        masterButton?.typeface = typeface
    }


    fun setBtnSecondaryBackground(resId: Int) {
        secondaryButton?.setBackgroundResource(resId)
    }

    open fun setBtnSecondaryText(text: String?) {
        secondaryButton?.visibility = if (TextUtils.isEmpty(text)) View.GONE else View.VISIBLE
        secondaryButton?.text = text ?: ""
    }

    fun setBtnSecondaryTextColor(colorId: Int) {
        secondaryButton?.setTextColor(ContextCompat.getColor(context, colorId))
    }

    open fun setBtnSecondaryTextTypeFace(typeface: Typeface) {
        secondaryButton?.typeface = typeface
    }

    open fun setOnDialogClickListener(onDialogClickedListener: OnDialogClickListener?) {
        // Passing null keeps whatever handlers an earlier listener installed, because
        // addClickListener does nothing when the listener is null.
        clickListener = onDialogClickedListener
        addClickListener()
    }


    fun setSecondaryTextColorStateList(colors: ColorStateList) {
        secondaryButton?.setTextColor(colors)
    }
}
