/*
 * Drives a login screen with two modes: username and password plus a graphic captcha, or a phone
 * number that opens a code dialog. onViewCreated fetches the activity-scoped LoginViewModel, and
 * setUpView wires each input so its TextWatcher copies the text into that model. Login and the
 * phone dialog then take their values from the model, not from the fields. Network replies arrive
 * through JkCallback and move to Dispatchers.Main on the model's scope before touching views,
 * checking isAdded or isVisible first. A successful login is followed by a bind-info request that
 * either finishes login or opens the bind-mobile screen, and a failed login clears the captcha and
 * fetches a new one.
 */
package com.ixrovo.login.ui

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.NavHostFragment

import com.ixrovo.bricksandroid.basicsupport.Config.MobileApiConfig
import com.ixrovo.bricksandroid.basicsupport.MobileApi.ASyncApiRequest
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkCallback
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkRequest
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkResponse
import com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.BizModel.Api_USER_LoginResp
import com.ixrovo.javatools.MD5Util
import com.ixrovo.login.LoginViewModel
import com.ixrovo.login.R
import com.ixrovo.login.loginconsts.LinksConsts
import com.ixrovo.login.schemelogin.ExecuteLogin
import com.ixrovo.moduleglide.GlideUtil
import com.ixrovo.privacyprotocol.PrivacyInfoUtil
import com.ixrovo.schemerouter.SchemeRegister
import com.ixrovo.support.logger.PajkLogger
import com.ixrovo.support.ui.util.ToastUtil
import com.ixrovo.support.util.GsonUtil
import com.ixrovo.support.util.SharedPreferenceUtil
import com.ixrovo.support.util.PhoneNumberUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.json.JSONException
import org.json.JSONObject

class LoginFragment : Fragment() {

    /**
     * Obtained in onViewCreated from the activity's provider, so its values outlive this view and
     * it is the same instance any other fragment gets from that activity's provider. Because it is
     * lateinit, using it before onViewCreated throws.
     */
    private lateinit var viewModel: LoginViewModel

    /**
     * Every view property below is a getter, not a cached field. Each read runs findViewById on
     * requireView(), which throws once the view is gone, and !! throws if the id is absent from
     * fragment_login. Callbacks therefore check isAdded or isVisible before reading them.
     */
    private val login_graphic_code_input: EditText get() = requireView().findViewById(R.id.login_graphic_code_input)!!
    private val click_graphic_verification: ImageView get() = requireView().findViewById(R.id.click_graphic_verification)!!
    private val login_read_and_agree: TextView get() = requireView().findViewById(R.id.login_read_and_agree)!!
    private val login_style_tab_layout: LoginTabLayout get() = requireView().findViewById(R.id.login_style_tab_layout)!!
    private val login_account_group: View get() = requireView().findViewById(R.id.login_account_group)!!
    private val login_account_input: EditText get() = requireView().findViewById(R.id.login_account_input)!!
    private val login_phone_group: View get() = requireView().findViewById(R.id.login_phone_group)!!
    private val login_input_phone_error: TextView get() = requireView().findViewById(R.id.login_input_phone_error)!!
    private val login_password_input: EditText get() = requireView().findViewById(R.id.login_password_input)!!
    private val login_phone_input: EditText get() = requireView().findViewById(R.id.login_phone_input)!!
    private val login_phone_box_clear: ImageView get() = requireView().findViewById(R.id.login_phone_box_clear)!!
    private val login_check_agree_privacy: CheckBox get() = requireView().findViewById(R.id.login_check_agree_privacy)!!
    private val login_account_box_clear: ImageView get() = requireView().findViewById(R.id.login_account_box_clear)!!
    private val login_pwd_box_clear: ImageView get() = requireView().findViewById(R.id.login_pwd_box_clear)!!
    private val login_graphic_box_clear: ImageView get() = requireView().findViewById(R.id.login_graphic_box_clear)!!
    private val login_get_code_button: Button get() = requireView().findViewById(R.id.login_get_code_button)!!
    private val login_next_button: Button get() = requireView().findViewById(R.id.login_next_button)!!
    private val login_top_bg: ImageView get() = requireView().findViewById(R.id.login_top_bg)!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_login, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProviders.of(requireActivity()).get(LoginViewModel::class.java)
        // viewModel must be assigned first, because the listeners and the observer set up here
        // read it.
        setUpView()
    }


    /**
     * Sends the username/password login. Privacy acceptance is checked before password length, so
     * when both checks fail only the privacy toast shows. A 7-character password stops at the
     * second check, before any request or loading dialog.
     */
    private fun performLogin() {
        if (!viewModel.isPrivacyAccepted) {
            showToast(requireContext().getString(R.string.should_agree_privacy_agree))
            return
        }
        if (viewModel.password.length < 8) {
            showToast(requireContext().getString(R.string.password_length_less_than_8))
            return
        }
        // The dialog is dismissed only in the main-thread branches below, and only when they find
        // the fragment still added.
        val loadingDialog: StatusBarLoadingDialog = StatusBarLoadingDialog.show(requireContext(), requireContext().getString(R.string.login_loading), true)
        loadingDialog.show()
        val request: JkRequest.Builder = JkRequest.Builder()
        request.setMethod("user.userNameLogin")
        // All four parameters come from the view model, which the TextWatchers fill, so what was
        // typed is what gets sent. captchaKey is the key from the last captcha reply, or empty if
        // that reply lacked one.
        request.addParam("userName", viewModel.account)
        // The server expects the MD5 of the password with a fixed suffix
        request.addParam("password", MD5Util.md5(viewModel.password + "vendor.example"))
        request.addParam("captcha", viewModel.captcha)
        request.addParam("captchaKey", viewModel.captchaKey)
        ASyncApiRequest.sendRequestWithPolicy(request.build(), object :
            JkCallback<JSONObject> {
            // Runs on whatever thread ASyncApiRequest delivers on, so every view access below is
            // moved to Dispatchers.Main.
            override fun onComplete(resultCode: Int, data: JSONObject?) {
                // A reply that does not parse to a login model counts as a failure.
                val resp: Api_USER_LoginResp? = if (resultCode == 0 && data != null)
                    GsonUtil.fromJsonObject(data, Api_USER_LoginResp::class.java) else null
                if (resp != null) {
                    // The login model is saved before the main-thread hop, whether or not the
                    // fragment is still added.
                    MobileApiConfig.GetInstant().saveLoginModel(resp)
                    viewModel.scope.launch(Dispatchers.Main) {
                        // isAdded guards the view getters and requireContext, both of which throw
                        // after the fragment is detached.
                        if (isAdded) {
                            loadingDialog.dismiss()
                            ExecuteLogin.onLoginSuccess(requireContext())
                            // After ExecuteLogin.onLoginSuccess, this request for the MOBILE
                            // channel binding decides which screen follows.
                            val bindRequest: JkRequest.Builder = JkRequest.Builder()
                            bindRequest.setMethod("user.getOpenIdBindInfo")
                            bindRequest.addParam("channelType", "MOBILE")
                            ASyncApiRequest.sendRequestWithPolicy(bindRequest.build(), object :
                                JkCallback<JSONObject> {
                                override fun onComplete(bindResultCode: Int, bindData: JSONObject?) {
                                    // Only a zero code with data reads the mobile number. A
                                    // non-zero code or null data goes to the error mapping below.
                                    if (bindResultCode == 0 && bindData != null) {
                                        var mobile = ""
                                        PajkLogger.log("getOpenIdBindInfo  onComplete data : $bindData ")
                                        // getString throws JSONException when the key is missing.
                                        // The exception is swallowed and mobile stays empty, so a
                                        // reply without a mobile field leads to the bind-mobile
                                        // screen.
                                        try {
                                            mobile = bindData.getString("mobile") ?: ""
                                        } catch (e: JSONException) {
                                        }
                                        PajkLogger.log("getOpenIdBindInfo  onComplete mobile : $mobile ")
                                        viewModel.scope.launch(Dispatchers.Main) {
                                            // A non-empty number completes login through
                                            // finishLogin, and an empty one opens the bind-mobile
                                            // screen. Both are skipped if the fragment is not
                                            // visible when the coroutine runs.
                                            if (mobile.isNotEmpty()) {
                                                if (this@LoginFragment.isVisible) {
                                                    ExecuteLogin.finishLogin(requireContext())
                                                }
                                            } else {
                                                if (this@LoginFragment.isVisible) {
                                                    NavHostFragment.findNavController(this@LoginFragment).navigate(R.id.action_loginFragment_to_bindMobileFragment)
                                                }
                                            }
                                        }
                                    } else {
                                        // Only the listed codes produce a message. Any other code
                                        // leaves the message empty, which below means navigating
                                        // to bind-mobile instead of showing an error. For example,
                                        // 1003070 shows a toast and refreshes the captcha, while
                                        // an unlisted code such as 42 opens the bind-mobile
                                        // screen.
                                        var getErrorMsg = ""
                                        when (bindResultCode) {
                                            -370 -> {
                                                getErrorMsg = "您的账号已被锁定"
                                            }
                                            1003010 -> {
                                                getErrorMsg = "账号密码不正确"
                                            }
                                            1003070 -> {
                                                getErrorMsg = "验证码不正确"
                                            }
                                            1003170 -> {
                                                getErrorMsg = "参数错误"
                                            }
                                            1003180 -> {
                                                getErrorMsg = "服务器开小差，请稍后再试"
                                            }
                                            1006400 -> {
                                                getErrorMsg = "不能同时多端登录，请退出后再登录"
                                            }
                                        }
                                        // The coroutine captures this read-only copy rather than
                                        // the var.
                                        val errorMsg = getErrorMsg
                                        viewModel.scope.launch(Dispatchers.Main) {
                                            if (isVisible) {
                                                if (errorMsg.isEmpty()) {
                                                    NavHostFragment.findNavController(this@LoginFragment).navigate(R.id.action_loginFragment_to_bindMobileFragment)
                                                } else {
                                                    showToast(errorMsg)
                                                    // Clearing the input also clears viewModel.captcha
                                                    // through its TextWatcher, before requestCaptcha
                                                    // stores a new key.
                                                    login_graphic_code_input.setText("")
                                                    requestCaptcha()
                                                }
                                            }
                                        }
                                    }
                                }

                                override fun onRawResponse(response: JkResponse): Boolean {
                                    return false
                                }
                            })
                        }
                    }
                } else {
                    // Default message for any code not listed below. This includes resultCode 0
                    // when data was null or did not parse into Api_USER_LoginResp.
                    var errorMsg = "网络异常，请稍后重试"
                    when(resultCode){
                        1003010 -> {
                            errorMsg = "用户名或密码错误"
                        }
                        -380 -> {
                            errorMsg = "错误次数过多，请稍后重试。"
                        }
                        1003020 -> {
                            errorMsg = "该用户不存在"
                        }
                        1003070 -> {
                            errorMsg = "验证码不正确"
                        }
                        1006400 -> {
                            errorMsg = "不能同时多端登录，请退出后再登录"
                        }
                        1008312 -> {
                            errorMsg = "验证码输入错误"
                        }
                    }

                    viewModel.scope.launch(Dispatchers.Main) {
                        // If the fragment is no longer added, the dialog stays, nothing is shown
                        // and no new captcha is fetched.
                        if (isAdded) {
                            loadingDialog.dismiss()
                            showToast(errorMsg)
                            // Each failed attempt empties the captcha field and fetches a new
                            // image and key. The next attempt therefore pairs fresh input with the
                            // newly stored captchaKey.
                            login_graphic_code_input.setText("")
                            requestCaptcha()
                        }
                    }
                }
            }

            override fun onRawResponse(response: JkResponse): Boolean {
                return false
            }
        })
    }

    /**
     * Fetches a new captcha image and key. The image view is blanked and disabled at once, so taps
     * cannot start another request. Each reply branch re-enables it on the main thread if the
     * fragment is still added.
     */
    private fun requestCaptcha() {
        PajkLogger.log(" login  requestCaptcha ")
        click_graphic_verification.setImageDrawable(null)
        click_graphic_verification.isEnabled = false
        val request1: JkRequest.Builder = JkRequest.Builder()
        request1.setMethod("rings.requestCaptcha")
        ASyncApiRequest.sendRequestWithPolicy(request1.build(), object :
            JkCallback<JSONObject> {
            override fun onComplete(resultCode: Int, data: JSONObject?) {
                PajkLogger.debug("onComplete $resultCode  $data")
                if (resultCode == 0 && data != null) {
                    PajkLogger.debug("LoginFunction $data")
                    // optString returns an empty string, not null, for a missing key. The
                    // emptiness tests are what catch a reply lacking imgUrl or key.
                    val base64: String? = data.optString("imgUrl")
                    val key: String? = data.optString("key")
                    if (base64 == null || base64.isEmpty() || key == null || key.isEmpty()) {
                        // Without both values, the stored key is reset and the placeholder
                        // drawable is shown, so a later login sends an empty captchaKey.
                        viewModel.captchaKey = ""
                        viewModel.scope.launch(Dispatchers.Main) {
                            PajkLogger.log(" login  requestCaptcha back ")
                            if (isAdded) {
                                click_graphic_verification.isEnabled = true
                                click_graphic_verification.setImageResource(R.drawable.click_verfy_code)
                            }
                        }
                    } else {
                        // The key is stored even if the fragment is detached before the
                        // main-thread block runs; only the image update depends on isAdded.
                        viewModel.captchaKey = key
                        viewModel.scope.launch(Dispatchers.Main) {
                            PajkLogger.log(" login  requestCaptcha back ")
                            if (isAdded) {
                                click_graphic_verification.isEnabled = true
                                if (base64.isNotEmpty()) {

                                    GlideUtil.loadImage(
                                        requireContext(),
                                        click_graphic_verification,
                                        base64,
                                        -1
                                    )
                                } else {
                                    click_graphic_verification.setImageResource(R.drawable.click_verfy_code)
                                }
                            }
                        }
                    }
                } else {
                    // Same default message as the login failure. 50250002 and 50250004 map to that
                    // same text, so only -380 and 50250022 change the toast.
                    var errorMsg = "网络异常，请稍后重试"
                    when(resultCode){
                        50250002 -> {
                            errorMsg = "网络异常，请稍后重试"
                        }
                        -380 -> {
                            errorMsg = "禁止获取验证码"
                        }
                        50250004 -> {
                            errorMsg = "网络异常，请稍后重试"
                        }
                        50250022 -> {
                            errorMsg = "图形验证码错误"
                        }
                    }
                    viewModel.scope.launch(Dispatchers.Main) {
                        PajkLogger.log(" login  requestCaptcha back ")
                        if (isAdded) {
                            // The view is re-enabled with the placeholder so that a tap can retry.
                            click_graphic_verification.isEnabled = true
                            click_graphic_verification.setImageResource(R.drawable.click_verfy_code)
                            showToast(errorMsg)
                        }
                    }
                }
            }

            override fun onRawResponse(response: JkResponse): Boolean {
                return false
            }

        })
    }

    private fun setUpView() {
        // Spans are laid over the layout's own text. Each title string is located with indexOf,
        // which returns -1 when the title is absent, so a missing title gets no span.
        val content = login_read_and_agree.text.toString()
        val spannable: SpannableStringBuilder = SpannableStringBuilder(content)

        val color = Color.RED
        val fcs = ForegroundColorSpan(color)
        // Each protocol title is highlighted over a fixed number of characters
        val app_agreement1 = getString(R.string.app_protocal_2)
        val startIndex1 = content.indexOf(app_agreement1)
        if (startIndex1 in 0 until content.length) {
            val span = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    openH5Page(app_agreement1, LinksConsts.getH5BaseUrl() + "protocol.html?type=service")
                }

                // Skipping super leaves out ClickableSpan's default link colour and underline.
                // Only the underline is set here, and it is turned off, so the red comes from the
                // ForegroundColorSpan.
                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false
                }
            }

            // The span covers 8 characters from the match, whatever the title string's length: a
            // match at index 10 colours and links characters 10 through 17.
            spannable.setSpan(fcs, startIndex1, startIndex1 + 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannable.setSpan(span, startIndex1, startIndex1 + 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        val app_agreement2 = getString(R.string.app_protocal_3)
        val startIndex2 = content.indexOf(app_agreement2)
        if (startIndex2 in 0 until content.length) {
            val span = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    openH5Page(app_agreement2, LinksConsts.getH5BaseUrl() + "protocol.html?type=privacy")
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false
                }
            }
            // Here the width is 6, so a match at index 20 covers characters 20 through 25.
            spannable.setSpan(fcs, startIndex2, startIndex2 + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannable.setSpan(span, startIndex2, startIndex2 + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        val app_agreement4 = getString(R.string.app_protocal_4)
        val startIndex4 = content.indexOf(app_agreement4)
        if (startIndex4 >= 0 && startIndex4 < content.length) {
            val span = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    openH5Page(app_agreement4, LinksConsts.getH5BaseUrl() + "protocol.html?type=personal_info_list")
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false
                }
            }
            // Width 8 again: a match at index 30 covers characters 30 through 37.
            spannable.setSpan(fcs, startIndex4, startIndex4 + 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannable.setSpan(span, startIndex4, startIndex4 + 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // LinkMovementMethod is required for ClickableSpan.onClick to fire, and the transparent
        // highlight hides the press background.
        login_read_and_agree.movementMethod = LinkMovementMethod.getInstance()
        login_read_and_agree.highlightColor = Color.TRANSPARENT
        login_read_and_agree.text = spannable

        // Position 0 is phone mode and 1 is account mode; other positions change nothing.
        // Switching to phone mode empties the account, password and captcha fields, and their
        // TextWatchers empty those view-model values too. Switching to account mode resets
        // viewModel.account directly but keeps the phone text.
        login_style_tab_layout.setTabListener { position ->  
            when(position) {
                0 -> {
                    login_account_group.visibility = View.GONE
                    login_account_input.visibility = View.INVISIBLE
                    login_phone_group.visibility = View.VISIBLE
                    login_input_phone_error.text = ""
                    login_account_input.setText("")
                    login_password_input.setText("")
                    login_graphic_code_input.setText("")
                    login_account_input.clearFocus()
                    login_password_input.clearFocus()
                    login_graphic_code_input.clearFocus()
                }
                1 -> {
                    login_phone_input.clearFocus()
                    viewModel.account = ""
                    login_account_group.visibility = View.VISIBLE
                    login_account_input.visibility = View.VISIBLE
                    login_phone_group.visibility = View.GONE
                }
            }
        }
        
        // The field is reset before its watcher is attached, so this reset does not pass through
        // the watcher. The same order is used for the other three inputs.
        login_phone_input.setText("")
        login_phone_input.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Each edit copies the full text into viewModel.phone, and the clear button
                // follows isPhoneValid.
                viewModel.phone = s.toString();
                login_phone_box_clear.visibility = if (viewModel.isPhoneValid) ImageView.VISIBLE
                else ImageView.GONE
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun afterTextChanged(s: Editable?) {}
        })
        // The clear button shows only while the field is focused and valid; losing focus always
        // hides it.
        login_phone_input.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            login_phone_box_clear.visibility = if (hasFocus && viewModel.isPhoneValid) ImageView.VISIBLE
            else ImageView.GONE
        }
        // Setting empty text runs the watcher, which empties viewModel.phone and hides the button.
        login_phone_box_clear.setOnClickListener {
            login_phone_input.setText("")
        }

        // The global flag is reset on every setUpView, while the checkbox takes
        // viewModel.isPrivacyAccepted. The listener is attached only after isChecked is set, so
        // that initial value does not reach PrivacyInfoUtil.
        PrivacyInfoUtil.agreed = false
        login_check_agree_privacy.isChecked = viewModel.isPrivacyAccepted
        login_check_agree_privacy.setOnCheckedChangeListener(AgreePrivacyCheckListener)

        login_account_input.setText("")
        login_account_input.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Same pattern as the phone field, feeding viewModel.account and gating the clear
                // button on isAccountValid.
                viewModel.account = s.toString();
                login_account_box_clear.visibility = if (viewModel.isAccountValid) ImageView.VISIBLE
                else ImageView.GONE
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun afterTextChanged(s: Editable?) {}
        })
        login_account_input.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            login_account_box_clear.visibility = if (hasFocus && viewModel.isAccountValid) ImageView.VISIBLE
            else ImageView.GONE
        }
        login_account_box_clear.setOnClickListener {
            login_account_input.setText("")
        }

        login_password_input.setText("")
        login_password_input.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                viewModel.password = s.toString();
                // The password clear button depends only on non-empty text; the 8-character
                // minimum is checked in performLogin.
                login_pwd_box_clear.visibility = if (viewModel.password.isNotEmpty()) ImageView.VISIBLE
                else ImageView.GONE
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun afterTextChanged(s: Editable?) {}
        })
        login_password_input.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            login_pwd_box_clear.visibility = if (hasFocus && viewModel.password.isNotEmpty()) ImageView.VISIBLE
            else ImageView.GONE
        }
        login_pwd_box_clear.setOnClickListener {
            login_password_input.setText("")
        }

        login_graphic_code_input.setText("")
        login_graphic_code_input.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Captcha text feeds viewModel.captcha, which performLogin sends together with the
                // stored captchaKey.
                viewModel.captcha = s.toString();
                login_graphic_box_clear.visibility = if (viewModel.isCaptchaValid) ImageView.VISIBLE
                else ImageView.GONE
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun afterTextChanged(s: Editable?) {}
        })
        login_graphic_code_input.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            login_graphic_box_clear.visibility = if (hasFocus && viewModel.isCaptchaValid) ImageView.VISIBLE
            else ImageView.GONE
        }
        login_graphic_box_clear.setOnClickListener {
            login_graphic_code_input.setText("")
        }
        // A captcha is fetched as soon as the view is set up, and each tap on the image fetches
        // another.
        requestCaptcha()
        click_graphic_verification.setOnClickListener {
            requestCaptcha()
        }
        // The get-code button opens the phone captcha dialog, and the next button runs the
        // username/password login.
        login_get_code_button.setOnClickListener {
            showCaptchaDialog()
        }
        login_next_button.setOnClickListener {
            performLogin()
        }

        val logoIcon = SharedPreferenceUtil.getString(
            requireContext(),
            "logoicon_settings",
            "logo_icon",
            ""
        )
        // An empty stored value leaves the layout's own top image. Otherwise the stored value is
        // passed to GlideUtil for login_top_bg, with login_top_bg_icon as the last argument.
        if (!TextUtils.isEmpty(logoIcon)) {
            GlideUtil.loadImage(requireContext(), login_top_bg, logoIcon, R.drawable.login_top_bg_icon)
        }

        // Bound to viewLifecycleOwner, so the observer is removed with the view. Any emitted
        // value, true or false, navigates to the verify-code screen.
        viewModel.resultEvent.observe(viewLifecycleOwner, Observer<Boolean> {
            NavHostFragment.findNavController(this@LoginFragment).navigate(R.id.action_loginFragment_to_loginVerifyCodeFragment)
        })
    }

    /**
     * Same privacy gate as performLogin; then PhoneNumberUtil decides between opening the dialog
     * and showing the inline phone error.
     */
    private fun showCaptchaDialog() {
        if (!viewModel.isPrivacyAccepted) {
            showToast(requireContext().getString(R.string.should_agree_privacy_agree))
            return
        }
        if (PhoneNumberUtil.isPhoneNumber(viewModel.phone)) {
            // All four focus listeners are removed before the dialog opens, so later focus changes
            // no longer toggle the clear buttons. setUpView is the only place that sets them.
            login_phone_input.onFocusChangeListener = null
            login_account_input.onFocusChangeListener = null
            login_password_input.onFocusChangeListener = null
            login_graphic_code_input.onFocusChangeListener = null

            val df: DialogFragment = PhoneCaptchaFragment()
            // With no fragmentManager, the dialog is not shown and nothing else happens.
            fragmentManager?.let { df.show(it, "captcha") }
        } else {
            showPhoneError(requireContext().getString(R.string.phone_number_input_error))
        }
    }

    private fun showPhoneError(errorMsg: String) {
        // The message goes to the inline label only while the fragment is visible; switching to
        // phone mode clears it.
        if (isVisible) {
            login_input_phone_error.text = errorMsg
        }
    }

    /**
     * Opens an in-app web page through the scheme router. A null or empty address returns without
     * doing anything.
     */
    private fun openH5Page(title: String?, url1: String?) {
        var url1 = url1
        if (url1 == null) return
        if (url1.length == 0) return
        try {
            // Drop the version parameter from the page address
            if (url1.contains("&version=")) {
                // Everything from the first "&version=" on is cut, including later parameters:
                // protocol.html?type=service&version=2&x=1 becomes protocol.html?type=service.
                url1 = url1.substring(0, url1.indexOf("&version="))
            } else if (url1.contains("?version=")) {
                // A "?version=" match cuts the whole query, so protocol.html?version=2&type=a
                // becomes protocol.html.
                url1 = url1.substring(0, url1.indexOf("?version="))
            }
            val bizBundle = JSONObject()
            bizBundle.put("url", url1)
            // org.json removes a key whose value is put as null, so a null title leaves title out
            // of the bundle.
            bizBundle.put("title", title)
            bizBundle.put("topbarstatus", "show")
            bizBundle.put("topbar_title_status", "hide")
            bizBundle.put("with_userstatus_for_weburl", false)
            bizBundle.put("topbar_right_text", "分享")
            // The bundle's toString output is appended to the route as it is, without URL
            // encoding.
            SchemeRegister.getInstance().route(null, requireContext(), "jkexdoc://global_h5_opennewpage?content=" + bizBundle.toString())
        } catch (e: Exception) {
            // JSON and routing exceptions are only printed, so a failed route leaves the user on
            // this screen.
            e.printStackTrace()
        }
    }

    private fun showToast(message: String) {
        // Toasts are dropped while the fragment is not visible. Because isVisible is false once
        // detached, this also keeps requireContext from being reached after detach.
        if (isVisible) {
            ToastUtil.show(requireContext(), message)
        }
    }


}
