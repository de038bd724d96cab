/*
 * Notice bar that, when given an AttributeSet, reads its styled attributes, inflates either a
 * bottom-style or a standard billboard layout as its child, and styles that child. The public
 * setters then change fields and reach into the child by view id: lookups with ?. skip silently
 * when a view is absent, while those with !! throw. Clicks on the whole bar go to the goto
 * listener and clicks on tv_goto go to the link listener; both are read at click time. In switcher
 * mode, setData hands a list of strings to a TextSwitcherAnimation driving tv_content_switcher.
 */
package com.ixrovo.support.ui.widget.textview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextSwitcher
import android.widget.TextView
import android.widget.ViewSwitcher
import androidx.core.content.ContextCompat
import com.ixrovo.support.ui.R

class JKBillBoardView @JvmOverloads constructor(context: Context,
                                                attrs: AttributeSet? = null,
                                                defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    var mTextsize: Int = 0
    var mTextColor: Int = Color.WHITE
    var mLeftIcon: Drawable? = null
    var mLeftIconColorTint: Int = Color.WHITE
    /**
     * Holds a drawable resource id from the rightIcon attribute, or -1 when that attribute is
     * absent.
     */
    var mRightIcon: Int = Color.WHITE
    var mRightIconColorTint: Int = Color.WHITE
    var mBackground: Int = 0
    var mContent: String? = null
    var mTextScrollable = false        //滚动，默认为false
    var mSingleLine = false        //是否为单行，默认为false
    var mLinkContent: String? = null
    var mLinkTextColor = Color.WHITE
    var mTypeBottom = false
    var mListener: onLinkClickListener? = null
    var mGotoListener: onGotoClickListener? = null
    var isSwitcher = false
    var mData = ArrayList<String>()

    var switcherAnimation: TextSwitcherAnimation? = null

    /**
     * Without an AttributeSet, parseAttributes returns early and nothing is inflated, so the
     * setters that use !! on child views throw.
     */
    init {
        parseAttributes(attrs)
    }

    private fun initListeners() {
    }

    interface onLinkClickListener {
        fun onLinkClick()
    }


    interface onGotoClickListener {
        fun onGotoClick()
    }

    /***
     * 初始化内部视图，并进行属性赋值
     */
    private fun initView() {
        findViewById<TextView>(R.id.tv_content)?.text = mContent
        // Hides the left icon slot when no leftIcon attribute was given; setIsShowLeftIcon throws
        // if the layout lacks tv_left_icon.
        setIsShowLeftIcon(if (mLeftIcon != null) View.VISIBLE else View.GONE)
        mLeftIcon?.let { setLeftIcon(it) }
        setOnClickListener { mGotoListener?.onGotoClick() }
        findViewById<View>(R.id.tv_goto)?.setOnClickListener { mListener?.onLinkClick() }
    }

    private fun initBottomView() {
        // Same as initView without the left-icon steps, so the bottom layout need not contain
        // tv_left_icon.
        findViewById<TextView>(R.id.tv_content)?.text = mContent
        setOnClickListener { mGotoListener?.onGotoClick() }
        findViewById<View>(R.id.tv_goto)?.setOnClickListener { mListener?.onLinkClick() }
    }

    @SuppressLint("InflateParams")
    private fun initSwitcher(txtSwitcher: TextSwitcher) {
        switcherAnimation = TextSwitcherAnimation(txtSwitcher, mData)
        txtSwitcher.removeAllViews()
        txtSwitcher.setFactory(object : ViewSwitcher.ViewFactory {
            override fun makeView(): View {
                return View.inflate(context, R.layout.jkui_textswitcher_text_view, null)
            }
        })
    }

    fun setData(data: ArrayList<String>) {
        // The list is stored even when it is too short to animate, so setContent can replay it
        // later.
        this.mData = data
        if (data.size > 1 && isSwitcher) {
            // Created on the first qualifying call from tv_content_switcher, which must exist in
            // the inflated layout or the !! throws.
            if (switcherAnimation == null) {
                switcherAnimation = TextSwitcherAnimation(
                    findViewById<TextSwitcher>(R.id.tv_content_switcher)!!
                    , this.mData
                )
            }
            // While running, new texts replace the old ones and the first is shown at once, but
            // only if isSameTexts reports a difference; an idle animation gets the texts and is
            // started.
            if (switcherAnimation!!.isRunning) {
                if (!switcherAnimation!!.isSameTexts(data)) {
                    switcherAnimation!!.setTexts(data)
                    (findViewById<TextSwitcher>(R.id.tv_content_switcher)!!).setText(data[0])
                }
            } else {
                switcherAnimation!!.setTexts(data)
                switcherAnimation!!.start()
            }
        }
    }

    /***
     * 响应属性
     */
    @SuppressLint("CustomViewStyleable")
    private fun parseAttributes(set: AttributeSet?) {

        if (set == null) {
            return
        }
        val attributes = context.obtainStyledAttributes(set, R.styleable.JKBillBoardViewAttr, 0, 0)
            ?: return
        // Read before the other attributes because the default text size depends on it: the 12sp
        // dimension for the bottom layout, the 18sp one otherwise.
        mTypeBottom = attributes.getBoolean(R.styleable.JKBillBoardViewAttr_isBottomView, false)
        val defaultTextSize = resources.getDimensionPixelSize(if (mTypeBottom) R.dimen.jkui_size_12sp else R.dimen.jkui_size_18sp)

        mTextsize = attributes.getDimensionPixelSize(R.styleable.JKBillBoardViewAttr_android_textSize, defaultTextSize)
        mTextColor = attributes.getColor(R.styleable.JKBillBoardViewAttr_android_textColor, ContextCompat.getColor(context, R.color.jkui_tangerine))
        mLeftIcon = attributes.getDrawable(R.styleable.JKBillBoardViewAttr_leftIcon)
        mLeftIconColorTint = attributes.getColor(R.styleable.JKBillBoardViewAttr_leftIconColor, Color.WHITE)
        mRightIcon = attributes.getResourceId(R.styleable.JKBillBoardViewAttr_rightIcon, -1)
        mRightIconColorTint = attributes.getColor(R.styleable.JKBillBoardViewAttr_rightIconColor, Color.WHITE)
        mBackground = attributes.getColor(R.styleable.JKBillBoardViewAttr_backgroundColor, ContextCompat.getColor(context, R.color.jkui_background))
        mContent = attributes.getString(R.styleable.JKBillBoardViewAttr_android_text)
        mTextScrollable = attributes.getBoolean(R.styleable.JKBillBoardViewAttr_scrollable, false)
        mSingleLine = attributes.getBoolean(R.styleable.JKBillBoardViewAttr_singleLine, false)
        mLinkContent = attributes.getString(R.styleable.JKBillBoardViewAttr_linkText)
        mLinkTextColor = attributes.getColor(R.styleable.JKBillBoardViewAttr_linkTextColor, ContextCompat.getColor(context, R.color.jkui_tangerine))
        isSwitcher = attributes.getBoolean(R.styleable.JKBillBoardViewAttr_isSwitcher, false)
        attributes.recycle()
        val inflater: LayoutInflater = LayoutInflater.from(context)
        // Only one of the two layouts is added, and initView or initBottomView must run after
        // addView so that their lookups find the child views.
        if (mTypeBottom) {
            val bottomView = inflater.inflate(R.layout.jkui_billboar_bottom_view, this, false)
            addView(bottomView)
            initBottomView()
        } else {
            val marqueeView = inflater.inflate(R.layout.jkui_billboard_view, this, false)
            addView(marqueeView)
            initView()
        }
        // These run after inflation because they style views inside the child; setBackground here
        // is this class's Int overload, which colors cl_content rather than this view.
        setBackground(mBackground)
        setTextSize(mTextsize)
        setTextColor(mTextColor)


    }

    /***
     * 设置内容
     */
    fun setContent(content: String) {
        // Newlines are stripped, so "a\nb" becomes "ab".
        mContent = content.replace("\n", "")
        // In switcher mode with stored strings, the stored list is replayed, and the stripped
        // content is kept in mContent but not shown.
        if (isSwitcher && mData.size > 0) {
            setData(mData)
        } else {
            findViewById<TextView>(R.id.tv_content)?.text = mContent
        }
    }

    /***
     * 设置图标颜色开关
     */
    fun setIsShowLeftIcon(mIsShow: Int) {
        findViewById<View>(R.id.tv_left_icon)!!.visibility = mIsShow
    }

    fun setIsShowRightIcon(mIsShow: Int) {
        findViewById<View>(R.id.rl_goto)!!.visibility = mIsShow
    }

    /***
     * 设置图标颜色
     */
    fun setIconColorTint(mTint: Int) {
        mLeftIconColorTint = mTint
        mRightIconColorTint = mTint
    }

    fun setLeftIcon(mIcon: Drawable) {
        mLeftIcon = mIcon
        findViewById<View>(R.id.tv_left_icon)!!.background = mIcon
    }

    fun setRightIcon(mIcon: Drawable) {
        findViewById<View>(R.id.rl_goto)!!.background = mIcon
    }

    fun setScrollable(mScrollable: Boolean) {
        mTextScrollable = mScrollable
    }

    fun setSingleLine(mSingleLine: Boolean) {
        this.mSingleLine = mSingleLine
    }

    fun setTextColor(mColor: Int) {
        mTextColor = mColor
        findViewById<TextView>(R.id.tv_content)?.setTextColor(mColor)
    }

    fun setTextSize(mSize: Int) {
        mTextsize = mSize
        // The pixel unit matches mTextsize, which parseAttributes reads with
        // getDimensionPixelSize.
        findViewById<TextView>(R.id.tv_content)?.setTextSize(TypedValue.COMPLEX_UNIT_PX, mSize.toFloat())
    }

    fun setLinkTextColor(mColor: Int) {
        mLinkTextColor = mColor
        findViewById<TextView>(R.id.tv_goto)?.setTextColor(mColor)
    }

    /***
     * 设置点击事件回调
     */
    fun setOnClickLinkListener(mListener: onLinkClickListener) {
        this.mListener = mListener
        // The linkText attribute is not shown at inflation; it reaches tv_goto only here or
        // through setLinkContent, and null or empty text keeps tv_goto hidden.
        findViewById<TextView>(R.id.tv_goto)!!.visibility = if (mLinkContent.isNullOrEmpty()) View.GONE else View.VISIBLE
        setLinkContent(mLinkContent ?: "")
    }

    fun setOnGotoClickLitener(mListener: onGotoClickListener) {
        mGotoListener = mListener
    }

    /***
     * 链接内容
     */
    fun setLinkContent(content: String) {
        mLinkContent = content
        with(findViewById<TextView>(R.id.tv_goto)!!) {
            visibility = if (content.isEmpty()) View.GONE else View.VISIBLE
            text = content
            // 0 is treated as no color, so a fully transparent link color (0x00000000) is never
            // applied.
            if (mLinkTextColor != 0) {
                this.setTextColor(mLinkTextColor)
            }
        }
    }

    fun setBackground(mColor: Int) {
        // Colors only the cl_content child, and does nothing if the inflated layout lacks it.
        findViewById<View>(R.id.cl_content)?.setBackgroundColor(mColor)
    }
}
