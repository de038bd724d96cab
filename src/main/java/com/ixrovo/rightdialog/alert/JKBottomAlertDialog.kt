/*
 * Builds a bottom-anchored dialog whose body is a ConstraintLayout root holding an optional head
 * group, a content view supplied by a subclass and an optional bottom button group, stacked top to
 * bottom. A DialogBuilder collects all settings first. The init block then reads them once to
 * style the window and assemble the views, so builder changes made after construction are not
 * reapplied. Assembly runs in a fixed order: minimum height, head, content view, buttons. The
 * content view is then constrained between whichever of head and buttons exist and added to the
 * root.
 */
package com.ixrovo.rightdialog.alert

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixrovo.baselib.R
import com.ixrovo.rightdialog.alert.bottom.JKBottomButtonGroupManager
import com.ixrovo.rightdialog.alert.head.JKHeadGroupManager
import com.ixrovo.rightdialog.alert.listener.OnDialogClickListener
import com.ixrovo.support.ui.widget.dialog.JKBaseDialog

/**
 * android.app.Dialog类弹窗的二次封装
 */
abstract class JKBottomAlertDialog(mContext: Context, builder: DialogBuilder) : JKBaseDialog(mContext, 0) {

    private val dialogBuilder: DialogBuilder = builder

    fun getDialogBuilder(): DialogBuilder = dialogBuilder

    /**
     * These properties sit above the init block because initializers and init run in declaration
     * order; a null initializer placed below init would wipe out the manager or view that init
     * assigned.
     */
    private var headGroupManager: JKHeadGroupManager? = null
    private var bottomButtonGroupManager: JKBottomButtonGroupManager? = null

    var contentView: View? = null
        private set

    /**
     * This runs while the base class is still being constructed, so createDialogContentView and
     * the create*ClickListener overrides execute before a subclass's own property initializers
     * have run.
     */
    init {
        setupWindow()
    }

    private fun setupWindow() {
        window?.run {
            // Removes the window's default background so only the layout's views are drawn; the
            // parameters below make the window span the full width and size its height to the
            // content.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setGravity(Gravity.BOTTOM)
            // The call is qualified so it reaches the dialog's setContentView and not the Window
            // receiver of run. The layout must provide clRootView, which every later step looks
            // up.
            this@JKBottomAlertDialog.setContentView(R.layout.jkui_bottom_alert_dialog)
            val lp = attributes
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT

            // Only 1 (animBottom) and 2 (animRight) are handled. The default -1, or null, matches
            // neither, so no animation is set and cancel behaviour stays as the base dialog left
            // it. A dialog built with animBottom closes on an outside touch or back; one built
            // with animRight ignores both.
            when (dialogBuilder.animType) {
                // animBottom()
                1 -> {
                    setWindowAnimations(R.style.AnimBottom)
                    setCanceledOnTouchOutside(true)
                    setCancelable(true)
                }
                // animRight()
                2 -> {
                    setWindowAnimations(R.style.AnimRight)
                    setCanceledOnTouchOutside(false)
                    setCancelable(false)
                }
            }
        }

        // Order matters here. The content view must exist before the buttons, whose group is
        // anchored to its id. attachContentView, called at the end of initBottomButtons, needs
        // both managers already set to choose its constraints.
        initMinHeight()
        initHeadGroup()
        initContentView()
        initBottomButtons()
    }

    private fun initMinHeight() {
        // When this is null, the root keeps the minimum height from its layout; otherwise the
        // value replaces it in pixels.
        dialogBuilder.minHeight
                ?.run {
                    requireViewById<ConstraintLayout>(R.id.clRootView).minHeight = this
                }
    }

    private fun initHeadGroup() {
        // No head group is built without a header style, and then title, subtitle, content text,
        // summary, margins and divider flag are all ignored. The value from withShowDivider
        // reaches the head through isHeaderVisible.
        dialogBuilder.headerStyle
                ?.run {
                    val manager = JKHeadGroupManager(context)
                    manager.attach(
                            parent = requireViewById(R.id.clRootView),
                            headerStyle = this,
                            customViewId = dialogBuilder.customViewId,
                    )
                    manager.setTitle(dialogBuilder.title)
                    manager.setSubTitle(
                            subTitle = dialogBuilder.subTitle,
                            subTitleHintText = dialogBuilder.subTitleHint)
                    manager.setContentText(dialogBuilder.contentText)
                    manager.setSummary(dialogBuilder.summary)
                    manager.setBottomMargin(dialogBuilder.bottomMargin)
                    manager.setTopMargin(dialogBuilder.topMargin)
                    manager.setShowDivider(dialogBuilder.isHeaderVisible)
                    manager.setHeadClickListener(createItemClickListener())
                    headGroupManager = manager
                }
    }

    private fun initContentView() {
        contentView = createDialogContentView()
        contentView
                ?.run {
                    viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                        override fun onPreDraw(): Boolean {
                            return true
                        }
                    })
                }
    }

    private fun initBottomButtons() {
        // Without a button style, no button group is made and the master text is ignored, but the
        // content view is still attached below.
        dialogBuilder.bottomButtonStyle
                ?.run {
                    val manager = JKBottomButtonGroupManager(context)
                    manager.attach(
                            parent = requireViewById(R.id.clRootView),
                            topAnchor = contentView?.id ?: -1,
                            buttonStyle = this
                    )
                    // A null master text leaves the button group's own default text.
                    dialogBuilder.masterText?.run {
                        manager.bottomButtonGroup.setBtnMasterText(this)
                    }
                    manager.setClickListener(createButtonClickListener())
                    bottomButtonGroupManager = manager
                }
        attachContentView()
    }

    private fun attachContentView() {
        // If the content view already has layout params, they must be
        // ConstraintLayout.LayoutParams or the cast throws. When they are null, no constraints are
        // set and addView gives the view default params.
        contentView
                ?.run {
                    (layoutParams as ConstraintLayout.LayoutParams?)
                            ?.run {
                                // For example, with both header and buttons, the view runs from
                                // the head group's bottom to the button group's top. With neither,
                                // it is pinned to the root's top and bottom. Start and end always
                                // pin to the root.
                                if ((headGroupManager?.headGroup?.id ?: -1) != -1) {
                                    topToBottom = headGroupManager!!.headGroup.id
                                } else {
                                    topToTop = this@JKBottomAlertDialog.requireViewById<ConstraintLayout>(R.id.clRootView).id
                                }
                                startToStart = this@JKBottomAlertDialog.requireViewById<ConstraintLayout>(R.id.clRootView).id
                                endToEnd = this@JKBottomAlertDialog.requireViewById<ConstraintLayout>(R.id.clRootView).id
                                if ((bottomButtonGroupManager?.bottomButtonGroup?.id ?: -1) != -1) {
                                    bottomToTop = bottomButtonGroupManager?.bottomButtonGroup?.id ?: this@JKBottomAlertDialog.requireViewById<ConstraintLayout>(R.id.clRootView).id
                                } else {
                                    bottomToBottom = this@JKBottomAlertDialog.requireViewById<ConstraintLayout>(R.id.clRootView).id
                                }
                            }
                    // The view is added last so the constraints above are already in its params
                    // when the root lays it out.
                    this@JKBottomAlertDialog.requireViewById<ConstraintLayout>(R.id.clRootView).addView(this)
                }
    }

    /**
     * Both methods default to the builder's listener, so head and buttons report to one listener
     * unless a subclass overrides either.
     */
    protected open fun createButtonClickListener(): OnDialogClickListener? = dialogBuilder.clickListener

    protected open fun createItemClickListener(): OnDialogClickListener? = dialogBuilder.clickListener

    protected abstract fun createDialogContentView(): View

    /**
     * 弹窗构建类
     */
    abstract class DialogBuilder {

        /**
         * These fields hold everything the dialog reads during init; each with* method sets one
         * and returns the builder for chaining. A null value makes the matching setup step skip
         * that setting.
         */
        internal var minHeight: Int? = null
        internal var contentText: String? = null
        internal var summary: String? = null
        internal var topMargin: Int? = null
        internal var bottomMargin: Int? = null
        internal var title: String? = null
        internal var subTitle: String? = null
        internal var subTitleHint: String? = null
        internal var isHeaderVisible = false
        internal var masterText: String? = null

        internal var headerStyle: JKHeadGroupManager.HeaderStyle? = null
        internal var bottomButtonStyle: JKBottomButtonGroupManager.BottomButtonStyle? = null
        internal open var customViewId: Int? = null
        /**
         * -1 means no animation choice. animBottom and animRight overwrite it with 1 or 2, and the
         * last call wins.
         */
        internal var animType: Int? = -1
        internal var clickListener: OnDialogClickListener? = null

        fun getDialogClickListener(): OnDialogClickListener? = clickListener

        fun animRight(): DialogBuilder {
            animType = 2
            return this
        }

        fun animBottom(): DialogBuilder {
            animType = 1
            return this
        }

        fun withMasterText(masterText: String?): DialogBuilder {
            this.masterText = masterText
            return this
        }

        fun withBottomButtonStyle(bottomButtonStyle: JKBottomButtonGroupManager.BottomButtonStyle): DialogBuilder {
            this.bottomButtonStyle = bottomButtonStyle
            return this
        }

        fun withClickListener(listener: OnDialogClickListener?): DialogBuilder {
            clickListener = listener
            return this
        }

        fun withMinHeight(minHeight: Int): DialogBuilder {
            this.minHeight = minHeight
            return this
        }

        fun withHeaderStyle(headerStyle: JKHeadGroupManager.HeaderStyle): DialogBuilder {
            this.headerStyle = headerStyle
            return this
        }

        fun withBottomMargin(bottomMargin: Int): DialogBuilder {
            this.bottomMargin = bottomMargin
            return this
        }


        fun withTopMargin(topMargin: Int): DialogBuilder {
            this.topMargin = topMargin
            return this
        }

        fun withShowDivider(showDivider: Boolean): DialogBuilder {
            this.isHeaderVisible = showDivider
            return this
        }

        fun withSubTitle(subTitleText: String, subTitleHint: String? = null): DialogBuilder {
            this.subTitle = subTitleText
            this.subTitleHint = subTitleHint
            return this
        }

        /** Shown at the head's right side. */
        fun withSummary(summary: String?): DialogBuilder {
            this.summary = summary
            return this
        }

        fun withTitle(titleText: String): DialogBuilder {
            this.title = titleText
            return this
        }

        /**
         * Constructing the returned dialog runs the whole setup from this builder's values at that
         * moment.
         */
        abstract fun create(context: Context): JKBottomAlertDialog
    }

}
