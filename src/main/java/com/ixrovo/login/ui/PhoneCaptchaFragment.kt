/*
 * Shows a dialog that loads an image captcha from the server, then sends the typed answer together
 * with the phone number to request an SMS verification code. State is shared through the
 * activity-scoped LoginViewModel. The captcha request stores the returned key there, the input
 * handlers store the typed answer, and the SMS request reads both plus the phone number. Order
 * matters: onCreateView styles the dialog, onViewCreated assigns viewModel, and onActivityCreated
 * runs after it to start the first captcha fetch and wire the listeners. A successful SMS request
 * closes the dialog and posts true to resultEvent, while a failure clears the input and loads a
 * fresh captcha.
 */
package com.ixrovo.login.ui

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.textfield.TextInputEditText
import com.ixrovo.bricksandroid.basicsupport.MobileApi.ASyncApiRequest
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkCallback
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkRequest
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkResponse
import com.ixrovo.bricksandroid.framework.Library.AESParamsUtil
import com.ixrovo.bricksandroid.framework.Library.Base64Utils
import com.ixrovo.bricksandroid.framework.Library.MobileEncryptEn
import com.ixrovo.login.LoginViewModel
import com.ixrovo.login.R
import com.ixrovo.moduleglide.GlideUtil
import com.ixrovo.support.logger.PajkLogger
import com.ixrovo.support.ui.util.ToastUtil
import com.ixrovo.support.util.GsonUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.nio.charset.StandardCharsets

class PhoneCaptchaFragment : DialogFragment() {
    /**
     * Assigned in onViewCreated from the host activity's ViewModelProviders store, so it is the
     * same instance the activity and its other fragments see. Reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: LoginViewModel

    /**
     * 请求图形验证码
     */
    private fun fetchCaptchaDialog() {
        PajkLogger.debug(" fetchCaptchaDialog ")
        // The image doubles as the refresh button (see onActivityCreated). It is disabled and
        // cleared while the request is in flight and re-enabled in every response branch, so taps
        // cannot start overlapping captcha requests.
        requireView().findViewById<ImageView>(R.id.phone_captcha_dialog_image)!!.isEnabled = false
        requireView().findViewById<ImageView>(R.id.phone_captcha_dialog_image)!!.setImageDrawable(null)
        val builder = JkRequest.Builder()
        builder.setMethod("rings.requestCaptcha")
        ASyncApiRequest.sendRequestWithPolicy(builder.build(), object : JkCallback<JSONObject> {
            override fun onComplete(errorCode: Int, data: JSONObject?) {
                PajkLogger.info("onComplete $errorCode  $data")
                // Success needs both errorCode 0 and a body; anything else falls to the error
                // branch at the bottom, which maps the code to a toast.
                if (errorCode == 0 && data != null) {
                    PajkLogger.info("LoginFunction $data")
                    val imgUrl = data.optString("imgUrl")
                    val captchaKey = data.optString("key")
                    // The key is stored only when both fields are non-empty, because fetchCode
                    // sends it as captchaKey to pair the typed answer with this image.
                    if (!imgUrl.isNullOrEmpty() && !captchaKey.isNullOrEmpty()) {
                        viewModel.captchaKey = captchaKey
                        // View work runs on the main dispatcher, and isAdded is checked first
                        // because the response can arrive after the dialog is gone, when
                        // requireView would throw.
                        viewModel.scope.launch(Dispatchers.Main) {
                            PajkLogger.debug(" fetchCaptchaDialog back  $imgUrl ")
                            if (!isAdded) {
                                return@launch
                            }
                            requireView().findViewById<ImageView>(R.id.phone_captcha_dialog_image)!!.isEnabled = true
                            if (imgUrl.isNotEmpty()) {
                                // The retry label is hidden and the input enabled before Glide
                                // loads the remote image into the captcha view.
                                requireView().findViewById<TextView>(R.id.phone_captcha_fetch_again)!!.visibility = View.GONE
                                requireView().findViewById<TextInputEditText>(R.id.phone_captcha_dialog_input)!!.isEnabled = true
                                GlideUtil.loadImage(requireContext(), requireView().findViewById(R.id.phone_captcha_dialog_image)!!, imgUrl, -1)
                            } else {
                                showToast("")
                                requireView().findViewById<TextView>(R.id.phone_captcha_fetch_again)!!.visibility = View.VISIBLE
                                requireView().findViewById<TextInputEditText>(R.id.phone_captcha_dialog_input)!!.isEnabled = true
                                requireView().findViewById<TextInputEditText>(R.id.phone_captcha_dialog_input)!!.setText("")
                                requireView().findViewById<ImageView>(R.id.phone_captcha_dialog_image)!!.setImageResource(R.drawable.fetch_captcha_again)
                            }
                        }
                    } else {
                        // A response without URL or key clears the key left by an earlier fetch,
                        // so fetchCode would send an empty key rather than one belonging to a
                        // different image.
                        viewModel.captchaKey = ""
                        viewModel.scope.launch(Dispatchers.Main) {
                            // With imgUrl fixed to empty, the else branch below always runs: a
                            // toast, the retry label shown, the input cleared and the image
                            // swapped for the fetch-again drawable.
                            val imgUrl = ""
                            PajkLogger.debug(" fetchCaptchaDialog back  $imgUrl ")
                            if (!isAdded) {
                                return@launch
                            }
                            requireView().findViewById<ImageView>(R.id.phone_captcha_dialog_image)!!.isEnabled = true
                            if (imgUrl.isNotEmpty()) {
                                requireView().findViewById<TextView>(R.id.phone_captcha_fetch_again)!!.visibility = View.GONE
                                requireView().findViewById<TextInputEditText>(R.id.phone_captcha_dialog_input)!!.isEnabled = true
                                GlideUtil.loadImage(requireContext(), requireView().findViewById(R.id.phone_captcha_dialog_image)!!, imgUrl, -1)
                            } else {
                                showToast("获取到的验证码内容为空")
                                requireView().findViewById<TextView>(R.id.phone_captcha_fetch_again)!!.visibility = View.VISIBLE
                                requireView().findViewById<TextInputEditText>(R.id.phone_captcha_dialog_input)!!.isEnabled = true
                                requireView().findViewById<TextInputEditText>(R.id.phone_captcha_dialog_input)!!.setText("")
                                requireView().findViewById<ImageView>(R.id.phone_captcha_dialog_image)!!.setImageResource(R.drawable.fetch_captcha_again)
                            }
                        }
                    }
                } else {
                    // On a network or server error no key is written, so viewModel.captchaKey
                    // keeps whatever the previous fetch left.
                    viewModel.scope.launch(Dispatchers.Main) {
                        val imgUrl = ""
                        PajkLogger.debug(" fetchCaptchaDialog back  $imgUrl ")
                        if (!isAdded) {
                            return@launch
                        }
                        requireView().findViewById<ImageView>(R.id.phone_captcha_dialog_image)!!.isEnabled = true
                        if (imgUrl.isNotEmpty()) {
                            requireView().findViewById<TextView>(R.id.phone_captcha_fetch_again)!!.visibility = View.GONE
                            requireView().findViewById<TextInputEditText>(R.id.phone_captcha_dialog_input)!!.isEnabled = true
                            GlideUtil.loadImage(requireContext(), requireView().findViewById(R.id.phone_captcha_dialog_image)!!, imgUrl, -1)
                        } else {
                            var errorMsg: String
                            // Specific server codes get their own message, and unlisted codes fall
                            // back to the generic network message, so the toast here is never
                            // empty.
                            when (errorCode) {
                                -380 -> {
                                    errorMsg = "禁止获取验证码"
                                }
                                50250022 -> {
                                    errorMsg = "图形验证码错误"
                                }
                                50250002, 50250004 -> {
                                    errorMsg = "网络异常，请稍后重试"
                                }
                                else -> {
                                    errorMsg = "网络异常，请稍后重试"
                                }
                            }
                            showToast(errorMsg)
                            requireView().findViewById<TextView>(R.id.phone_captcha_fetch_again)!!.visibility = View.VISIBLE
                            requireView().findViewById<TextInputEditText>(R.id.phone_captcha_dialog_input)!!.isEnabled = true
                            requireView().findViewById<TextInputEditText>(R.id.phone_captcha_dialog_input)!!.setText("")
                            requireView().findViewById<ImageView>(R.id.phone_captcha_dialog_image)!!.setImageResource(R.drawable.fetch_captcha_again)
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
     * 请求发送验证码短信
     */
    private fun fetchCode() {
        val builder = JkRequest.Builder()
        builder.setMethod("papaver.requestSmsVerifyCodeWithCaptcha")
        try {
            // The phone is wrapped in MobileEncryptEn, serialized to JSON, taken as UTF-8 bytes,
            // encrypted by the AESParamsUtil singleton and Base64-encoded before it is added as
            // the mobile parameter.
            builder.addParam("mobile", Base64Utils.encode(AESParamsUtil.getInstance().encrypt(GsonUtil.toJson2(MobileEncryptEn(viewModel.fullPhone))!!.toByteArray(StandardCharsets.UTF_8))))
        } catch (ex: Exception) {
            builder.addParam("mobile", viewModel.fullPhone)
        }
        // captcha is set by the click handlers just before this call, and captchaKey comes from
        // the latest fetchCaptchaDialog response; if that response cleared it, an empty key is
        // sent.
        builder.addParam("captchaValue", viewModel.captcha)
        builder.addParam("captchaKey", viewModel.captchaKey)
        builder.addParam("referer", "https://www.portal.example")
        ASyncApiRequest.sendRequestWithPolicy(builder.build(), object : JkCallback<JSONObject> {
            override fun onComplete(errorCode: Int, data: JSONObject?) {
                if (errorCode == 0 && data != null) {
                    if (isAdded) {
                        dismiss()
                    }
                    // The result event is signalled even if the dialog is already gone, so
                    // observers still learn of the success. Only dismiss() depends on being attached.
                    viewModel.resultEvent.postValue(true)
                } else {
                    viewModel.scope.launch(Dispatchers.Main) {
                        val success = false
                        // Unlike in the captcha request, unlisted codes map to an empty string
                        // here. showToast ignores that, so such failures only reset the input and
                        // captcha without a message.
                        val errorMsg: String = when (errorCode) {
                            -380 -> {
                                "禁止获取验证码"
                            }
                            50250022 -> {
                                "图形验证码错误"
                            }
                            50250002, 50250004 -> {
                                "网络异常，请稍后重试"
                            }
                            else -> {
                                ""
                            }
                        }
                        if (!isAdded) {
                            return@launch
                        }
                        if (success) {
                            dismiss()
                        } else {
                            // The old answer is cleared and a new image requested, so the next
                            // attempt pairs with a fresh key.
                            requireView().findViewById<TextInputEditText>(R.id.phone_captcha_dialog_input)!!.setText("")
                            fetchCaptchaDialog()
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

    /**
     * Toasts are dropped when the dialog is not visible or the text is empty; for example, an
     * empty errorMsg from fetchCode produces no toast.
     */
    private fun showToast(string: String) {
        if (isVisible && string.isNotEmpty()) {
            ToastUtil.show(requireContext(), string)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        PajkLogger.debug(" onActivityCreated ")
        // Runs after onViewCreated has set viewModel, which fetchCaptchaDialog needs when its
        // response arrives.
        fetchCaptchaDialog()
        // Tapping the image requests a new one; fetchCaptchaDialog disables this view until the
        // response comes back, so taps made during a request do nothing.
        requireView().findViewById<ImageView>(R.id.phone_captcha_dialog_image)!!.setOnClickListener {
            fetchCaptchaDialog()
        }
        requireView().findViewById<ImageView>(R.id.phone_captcha_close)!!.setOnClickListener {
            if (isVisible) {
                dismiss()
            }
        }
        // The watcher keeps the send button in step with the input. Empty text greys it and
        // removes its listener, while any text colours it and installs a sender that replaces the
        // listener set at the end of this method.
        requireView().findViewById<TextInputEditText>(R.id.phone_captcha_dialog_input)!!.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s.isNullOrEmpty()) {
                    requireView().findViewById<TextView>(R.id.phone_captcha_dialog_fetch_code)!!.setBackgroundResource(R.drawable.bg_gray_round_48)
                    requireView().findViewById<TextView>(R.id.phone_captcha_dialog_fetch_code)!!.setOnClickListener(null)
                } else {
                    requireView().findViewById<TextView>(R.id.phone_captcha_dialog_fetch_code)!!.setBackgroundResource(R.drawable.bg_yellow_round_48_both)
                    requireView().findViewById<TextView>(R.id.phone_captcha_dialog_fetch_code)!!.setOnClickListener {
                        // The answer is read when the button is clicked, not when the listener was
                        // installed, so later edits are what gets sent.
                        viewModel.captcha = requireView().findViewById<TextInputEditText>(R.id.phone_captcha_dialog_input)!!.text.toString()
                        fetchCode()
                    }
                }
            }
        })
        // This initial listener stays in effect until the first text change, and it checks for an
        // empty answer itself because the watcher has not yet run.
        requireView().findViewById<TextView>(R.id.phone_captcha_dialog_fetch_code)!!.setOnClickListener {
            viewModel.captcha = requireView().findViewById<TextInputEditText>(R.id.phone_captcha_dialog_input)!!.text.toString()
            if (!viewModel.captcha.isNullOrEmpty()) {
                fetchCode()
            }
        }


    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // The transparent window background lets only the inflated layout's own shapes show, and
        // touches outside the dialog do not close it, leaving the close button as the way out.
        dialog!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog!!.setCanceledOnTouchOutside(false)
        return inflater.inflate(R.layout.fragment_phone_captcha_dialog, container, false)
    }

    override fun onViewCreated(view: View, viewBundle: Bundle?) {
        super.onViewCreated(view, viewBundle)
        viewModel = ViewModelProviders.of(requireActivity()).get(LoginViewModel::class.java)
        // The tip string is a format string that receives viewModel.phone for display, while the
        // SMS request itself sends fullPhone.
        val viewStr = String.format(getString(R.string.phone_captcha_dialog_send_tip), viewModel.phone)
        requireView().findViewById<TextView>(R.id.phone_captcha_send_tip)!!.text = viewStr
        requireView().findViewById<TextInputEditText>(R.id.phone_captcha_dialog_input)!!.requestFocus()
        // Focusing the input and requesting a visible soft input state opens the keyboard as soon
        // as the dialog window shows.
        dialog!!.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
    }

    override
    fun onDestroyView() {
        super.onDestroyView()
    }

}
