/*
 * Bottom alert dialog whose body is a vertical RecyclerView filled from the builder's adapter.
 * Item clicks and button clicks both go to the builder's click listener. The data argument is
 * replaced by the adapter's selected data, so the caller gets the current selection rather than
 * the data passed with the click. Every hook casts the builder to BasicListDialogBuilder, so that
 * builder type is required.
 */
package com.ixrovo.rightdialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixrovo.baselib.R
import com.ixrovo.rightdialog.alert.JKBottomAlertDialog
import com.ixrovo.rightdialog.alert.adapter.JKBasicDialogAdapter
import com.ixrovo.rightdialog.alert.listener.OnDialogClickListener

/**
 *
 * Desc: 本类不允许公有化
 */
internal class PajkBasicListBottomAlertDialog(mContext: Context, dialogBuilder: DialogBuilder) :
    JKBottomAlertDialog(mContext, dialogBuilder) {
    /**
     * The incoming data is discarded in favour of the adapter's selection; with no listener set,
     * the click does nothing.
     */
    override fun createItemClickListener(): OnDialogClickListener? = object : OnDialogClickListener {
        override fun onClick(view: View?, position: Int, tag: Any?, data: Any?) {
            getDialogBuilder().getDialogClickListener()?.let { dialogClickListener ->
                dialogClickListener.onClick(view, position, tag, (getDialogBuilder() as BasicListDialogBuilder<*>).adapter?.getSelectedData())
            }
        }

        // Reads the listener's tag on each access, so a listener replaced later on the builder is
        // reflected.
        override val tag: Int?
            get() = getDialogBuilder().getDialogClickListener()?.tag
    }

    override fun createDialogContentView(): View = createContentView()
    /**
     * Forwards exactly as the item listener does, so buttons and rows reach the caller the same
     * way.
     */
    override fun createButtonClickListener(): OnDialogClickListener = object : OnDialogClickListener {
        override fun onClick(view: View?, position: Int, tag: Any?, data: Any?) {
            getDialogBuilder().getDialogClickListener()?.let {
                it.onClick(view, position, tag, (getDialogBuilder() as BasicListDialogBuilder<*>).adapter?.getSelectedData())
            }
        }

        override val tag: Int?
            get() = getDialogBuilder().getDialogClickListener()?.tag
    }

    @SuppressLint("ResourceType")
    fun createContentView(): RecyclerView {
        return RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the list takes the full width, and its
            // height fits the rows.
            layoutParams = ConstraintLayout.LayoutParams(
                -1, -2
            )
            // Gives the adapter the builder's listener so rows can report clicks directly; a null
            // adapter leaves the list empty.
            adapter = (getDialogBuilder() as BasicListDialogBuilder<Any?>).adapter?.also {
                it.setDialogClickListener(getDialogBuilder().getDialogClickListener())
            }
            id = R.id.pajk_base_bototm_dialog_content
        }
    }

    /**
     * The adapter is a public mutable field and must be set before create, because the dialog
     * reads it when building content and again on every click.
     */
    internal class BasicListDialogBuilder<T> : DialogBuilder() {
        var adapter: JKBasicDialogAdapter<T>? = null

        override fun create(mContext: Context): JKBottomAlertDialog {
            return PajkBasicListBottomAlertDialog(mContext, this)
        }
    }
}
