/*
 * Base view for a dialog's bottom buttons: a FrameLayout that, during construction, inflates a
 * layout chosen by the subclass into itself. It keeps the TextViews with the master and secondary
 * ids; either may be absent and then stays null. Every setter acts on those two views and does
 * nothing when a view is null. setOnDialogClickListener stores the listener and wires both
 * buttons, so passing a listener again replaces the earlier handlers.
 */
package com.ixrovo.rightdialog.alert.bottom.abs

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import com.ixrovo.rightdialog.alert.listener.OnDialogClickListener
import com.ixrovo.support.ui.R
import com.ixrovo.support.ui.listener.NoDoubleClickListener

abstract class JKBottomButtonGroup(mContext: Context, attributeSet: AttributeSet?, defStyle: Int) :
    FrameLayout(mContext, attributeSet, defStyle) {

    constructor(mContext: Context, attributeSet: AttributeSet?) : this(mContext, attributeSet, 0)

    lateinit var parentView: View
    protected var btnMaster: TextView? = null
    protected var btnSecondary: TextView? = null
    protected var dialogClickListener: OnDialogClickListener? = null

    /**
     * Subclasses override these values and the manager's attach applies them after construction.
     * During base construction the overriding values are not yet assigned, so they must not be
     * read from init.
     */
    open val DEFAULT_TYPE_FACE_FOR_BTN_MASTER: Typeface = Typeface.DEFAULT
    open val DEFAULT_TYPE_FACE_FOR_BTN_SECONDARY: Typeface = Typeface.DEFAULT

    /**
     * This runs inside the base constructor, before subclass property initializers and init
     * blocks. getLayoutId overrides may therefore only return constants, and subclasses look up
     * their extra views later, in their own init.
     */
    init {
        initViews()
    }

    abstract fun getLayoutId(): Int

    fun initViews() {
        // inflate with a root and attachToRoot true returns that root, so parentView is this group
        // itself and lookups search the inflated children.
        parentView = LayoutInflater.from(context).inflate(getLayoutId(), this)
        btnMaster = findChildView(R.id.jkui_dialog_bottom_btn_master) as? TextView
        btnSecondary = findChildView(R.id.jkui_dialog_bottom_btn_secondary) as? TextView
    }

    /**
     * Returns null when the id is not found in the inflated layout.
     */
    fun findChildView(id: Int): View? {
        var childView: View? = null

        try {
            childView = parentView.findViewById(id)
        } catch (e: Exception) {
            // parentView not inflated yet: no child view
        }
        return childView
    }

    /************
     * 背景
     */
    open fun setBtnMasterBackgroundResId(@DrawableRes resId: Int) {
        btnMaster?.setBackgroundResource(resId)
    }
    open fun setBtnMasterBackgroundColor(@ColorInt colorId: Int) {
        btnMaster?.setBackgroundColor(colorId)
    }
    open fun getBtnMasterBackground(): Drawable? {
        return btnMaster?.background
    }

    fun setBtnSecondaryBackground(@DrawableRes resId: Int) {
        btnSecondary?.setBackgroundResource(resId)

    }

    fun setBtnMasterTextColor(@ColorInt colorId: Int) {
        btnMaster?.setTextColor(colorId)
    }

    fun setBtnSecondaryTextColor(@ColorInt colorId: Int) {
        btnSecondary?.setTextColor(colorId)
    }

    fun setBtnMasterTextColorStateList(colors: ColorStateList) {
        btnMaster?.setTextColor(colors)
    }

    fun setSecondaryTextColorStateList(colors: ColorStateList) {
        btnSecondary?.setTextColor(colors)
    }

    /************
     * 文本
     */
    open fun setBtnMasterText(text: String?) {
        btnMaster?.text = text
    }

    open fun setBtnSecondaryText(text: String?) {
        btnSecondary?.text = text
    }

    /************
     * 字体风格—Typeface
     */
    open fun setBtnMasterTextTypeFace(typeface: Typeface) {
        btnMaster?.typeface = typeface
    }

    open fun setBtnSecondaryTextTypeFace(typeface: Typeface) {
        btnSecondary?.typeface = typeface
    }

    open fun setOnDialogClickListener(onDialogClickedListener: OnDialogClickListener?) {
        dialogClickListener = onDialogClickedListener
        addClickListener()
    }

    fun addClickListener() {
        // A null listener changes nothing, so handlers set earlier stay in place. The master
        // reports 2, 1 to onClick and the secondary reports 2, 2; each passes the clicked view and
        // goes through a NoDoubleClickListener built with the listener's tag.
        dialogClickListener?.let { d ->
            btnMaster?.setOnClickListener(object : NoDoubleClickListener(d.tag) {
                override fun onNoDoubleClick(view: View?) {
                    d.onClick(view, 2, 1)
                }
            })
            btnSecondary?.setOnClickListener(object : NoDoubleClickListener(d.tag) {
                override fun onNoDoubleClick(view: View?) {
                    d.onClick(view, 2, 2)
                }
            })
        }
    }

}
