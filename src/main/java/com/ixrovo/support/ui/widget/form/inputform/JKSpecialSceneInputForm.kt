/*
 * A compound form field that inflates one layout and shows one trailing control chosen by a scene
 * number: a send-code button with a countdown (1), a clickable code image (3), a password toggle
 * (5) or a unit label (7). Construction must run in order: inflate, read styled attributes into
 * the m* fields, apply the scene, then push those fields into the views with updateViews. The lazy
 * view lookups only work after inflation. Click and text callbacks are nullable fields that are
 * read only when an event fires, so callers can set them after construction.
 */
package com.ixrovo.support.ui.widget.form.inputform

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.ViewTarget
import com.ixrovo.support.ui.R
import com.ixrovo.support.ui.util.ResourceUtil
import com.ixrovo.support.ui.util.TimeUnit
import com.ixrovo.support.ui.widget.JKIconFontTextView
import com.ixrovo.support.ui.widget.keyboard.JkKeyboardController
import com.ixrovo.support.ui.widget.textview.JKEditText

class JKSpecialSceneInputForm @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    var onGetMessageCodeClick: (() -> Unit)? = null
    var onCodeImageClick: (() -> Unit)? = null

    var mPassIsVisiable: Boolean = false
    var mUnit: String? = "元"
    /**
     * Scene number read by setInputScene. A value other than 1, 3, 5 or 7 matches no branch, so
     * every trailing control keeps the visibility the layout gives it.
     */
    var mInputType: Int = 1
    var mTitleContent: String? = ""
    var mHintText: String? = ""
    var mImgUrl: String? = ""
    /**
     * Passed to mTimer.reset during init and again before each countdown starts. The unit is
     * whatever TimeUnit counts in.
     */
    var mDefaultTime: Int = 60
    /**
     * These lookups resolve on first access, which must come after the inflate in init. Before
     * that, findViewById finds nothing and the !! throws.
     */
    val mTitle: TextView by lazy(mode = LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.tv_title)!! }
    val mEditText: JKEditText by lazy { findViewById<JKEditText>(R.id.et_form)!! }
    val mUnitText: TextView by lazy { findViewById<TextView>(R.id.tv_unit)!! }
    val mErrorText: TextView by lazy { findViewById<TextView>(R.id.tv_error)!! }

    val mLlSendCode: LinearLayout by lazy { findViewById<LinearLayout>(R.id.ll_send_code)!! }
    val mIvCode: ImageView by lazy { findViewById<ImageView>(R.id.iv_code)!! }
    val mIvPassword: JKIconFontTextView by lazy { findViewById<JKIconFontTextView>(R.id.iv_password)!! }

    /**
     * Wraps the tv_send view. It is first created by setInputScene(1) or by updateViews, and both
     * run in init.
     */
    val mTimer: TimeUnit by lazy { TimeUnit(findViewById<TextView>(R.id.tv_send)!!) }

    private var timeEndListener: TimeUnit.OnTimeEndListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.jkui_form_special_scene, this)
        readAttributes(attrs)
        // This runs before any caller can set a listener, so timeEndListener is still null here.
        // setTimeEndListener binds a later listener to mTimer itself.
        setInputScene(mInputType)
        updateViews()
    }

    /**
     * With null attrs the field defaults stay. When attrs are present, getString returns null for
     * any attribute not set in XML. An XML tag without sf_unit_text therefore leaves mUnit null,
     * and updateViews skips the unit label.
     */
    fun readAttributes(attrs: AttributeSet?) {
        attrs ?: return
        context.obtainStyledAttributes(attrs, R.styleable.JKSpecialSceneInputForm, 0, 0)?.apply {

            mTitleContent = getString(R.styleable.JKSpecialSceneInputForm_sf_title)
            mHintText = getString(R.styleable.JKSpecialSceneInputForm_sf_hintText)
            mUnit = getString(R.styleable.JKSpecialSceneInputForm_sf_unit_text)
            // The fallback 1 selects the send-code scene when sf_scene is absent.
            mInputType = getInt(R.styleable.JKSpecialSceneInputForm_sf_scene, 1)
            mDefaultTime = getInt(R.styleable.JKSpecialSceneInputForm_sf_countdown_time, 60)
            recycle()
        }
    }

    fun setCodeUrl(mUrl: String) {
        ResourceUtil.loadImage(
            context,
            mIvCode,
            mUrl,
            R.drawable.shape_code_placeholder,
            R.drawable.shape_code_placeholder
        )

    }

    fun setTitle(content: String) {
        mTitle.text = content
    }

    fun setErrorMessage(content: String) {
        mErrorText.text = content
        mErrorText.visibility = VISIBLE
    }

    fun setUnitText(content: String) {
        mUnitText.text = content
    }

    fun setHintText(content: String) {
        mEditText.hint = content
    }

    fun setMessageClickListener(callback: () -> Unit) {
        onGetMessageCodeClick = callback
    }

    /**
     * The listener is stored as well as bound, so a later setInputScene(1) binds it again.
     */
    fun setTimeEndListener(timeEndListener: TimeUnit.OnTimeEndListener) {
        this.timeEndListener = timeEndListener
        mTimer.bindListener(timeEndListener)
    }

    fun getText(): String = mEditText.text.toString()


    /**
     * Each call builds a new controller and binds it to the edit text.
     */
    fun setJKKeyBoard(activity: Activity) {
        JkKeyboardController(activity, 101)
            .bindEditText(mEditText, true)
    }

    var onTextChanged: ((Editable?) -> Unit)? = null

    /**
     * The watcher is attached only if the edit text is visible at call time. Every call adds
     * another watcher, and each one invokes the current onTextChanged. After two calls, the latest
     * callback runs twice per edit.
     */
    fun setOnTextChangeCallback(callback: (Editable?) -> Unit) {
        onTextChanged = callback
        if (mEditText.visibility == VISIBLE) {
            mEditText.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    onTextChanged?.invoke(s)
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }
            })
        }

    }


    /**
     * Each branch sets the visibility of all four trailing controls, so switching scenes fully
     * replaces the previous arrangement. The input type and clear button set by scene 5 are not
     * reverted by the other branches.
     */
    fun setInputScene(mType: Int) {
        when (mType) {
            // send-code button with countdown
            1 -> {
                mLlSendCode.visibility = VISIBLE
                mIvPassword.visibility = GONE
                mUnitText.visibility = GONE
                mIvCode.visibility = GONE
                timeEndListener?.let {
                    mTimer.bindListener(it)
                }
                mLlSendCode.setOnClickListener(object : OnClickListener {
                    override fun onClick(v: View?) {
                        // The caller's callback runs before the countdown starts anew on every tap.
                        onGetMessageCodeClick?.invoke()
                        mTimer.reset(mDefaultTime)
                        mTimer.start()

                    }
                })
            }
            // code image
            3 -> {
                mLlSendCode.visibility = GONE
                mIvPassword.visibility = GONE
                mUnitText.visibility = GONE
                mIvCode.visibility = VISIBLE
                mIvCode.setOnClickListener(object : OnClickListener {
                    override fun onClick(v: View?) {
                        onCodeImageClick?.invoke()
                    }
                })
            }
            // password with visibility toggle
            5 -> {
                mLlSendCode.visibility = GONE
                mIvPassword.visibility = VISIBLE
                mUnitText.visibility = GONE
                mIvCode.visibility = GONE
                // The field starts masked with the closed-eye icon, which matches mPassIsVisiable
                // being false.
                mIvPassword.setText(R.string.jkui_icon_close_eyes)
                mIvPassword.setTextColor(context.resources.getColor(R.color.jkui_headline))
                mEditText.setShouldShowClear(true)
                mEditText.inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                mIvPassword.setOnClickListener(object : OnClickListener {
                    override fun onClick(v: View?) {
                        // The flag decides which state comes next. Starting from false, the first
                        // tap shows plain text with the open-eye icon and sets the flag true. The
                        // second tap masks the text again.
                        if (mPassIsVisiable) {
                            mIvPassword.setText(R.string.jkui_icon_close_eyes)
                            mEditText.inputType =
                                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                            mPassIsVisiable = false
                        } else {
                            mIvPassword.setText(R.string.jkui_icon_open_eyes)
                            mEditText.inputType =
                                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                            mPassIsVisiable = true
                        }
                    }
                })
            }
            // unit text on the right
            7 -> {
                mLlSendCode.visibility = GONE
                mIvPassword.visibility = GONE
                mUnitText.visibility = VISIBLE
                mIvCode.visibility = GONE
            }
        }
    }

    fun setCodeImageClickListener(callback: () -> Unit) {
        onCodeImageClick = callback
    }

    /**
     * Loads the image straight through Glide with no placeholder. setCodeUrl instead goes through
     * ResourceUtil with placeholder drawables.
     */
    fun loadCodeImage(url: String): ViewTarget<ImageView, Drawable> = Glide.with(context).load(url).into(mIvCode)

    /**
     * Copies the stored fields into the views. Null or empty fields are skipped, so those views
     * keep their layout text. It can be called again after changing the fields, for example after
     * setting mImgUrl.
     */
    fun updateViews() {
        // Puts the timer into its starting state before any tap happens.
        mTimer.reset(mDefaultTime)

        if (!mTitleContent.isNullOrEmpty()) {
            setTitle(mTitleContent!!)
        }
        if (!mHintText.isNullOrEmpty()) {
            setHintText(mHintText!!)
        }
        if (!mUnit.isNullOrEmpty()) {
            setUnitText(mUnit!!)
        }
        if (!mImgUrl.isNullOrEmpty()) {
            loadCodeImage(mImgUrl!!)
        }
    }
}
