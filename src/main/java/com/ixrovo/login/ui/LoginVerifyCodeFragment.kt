/*
 * Runs the SMS code login screen. On view creation it reads the phone number from an
 * activity-scoped LoginViewModel, shows the masked number, and starts the resend countdown held by
 * a fragment-scoped VerifyCodeViewModel without sending a request itself. The countdown LiveData
 * drives the resend button's text and enabled state. Tapping resend calls JKLogin.sendSmsPassword,
 * and tapping login calls JKLogin.smsPasswordLogin with a VerifyCodeLoginCallback. That callback
 * reports back through enterAfterLogin or by writing to the error text view.
 */
package com.ixrovo.login.ui

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.textfield.TextInputEditText
import com.ixrovo.bricksandroid.basicsupport.Login.JKLogin
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkCallback
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkResponse
import com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.BizModel.Api_USER_UpstreamSmsInfo
import com.ixrovo.login.LoginViewModel
import com.ixrovo.login.R
import com.ixrovo.login.VerifyCodeViewModel
import com.ixrovo.login.schemelogin.ExecuteLogin
import com.ixrovo.login.setUpKeyboard
import com.ixrovo.support.ui.util.ToastUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LoginVerifyCodeFragment : Fragment() {

    /**
     * Activity-scoped, so it is shared with other fragments of the same activity; it supplies
     * fullPhone for requests, maskedPhone for display and the coroutine scope that network
     * callbacks use to reach the main thread.
     */
    private lateinit var loginViewModel: LoginViewModel

    /**
     * Fragment-scoped, so each instance of this screen has its own countdown.
     */
    private lateinit var verifyCodeViewModel: VerifyCodeViewModel

    // 显示“验证码已发送”，并开始倒数计时
    private fun showCodeSentAndStartCountdown() {
        showToast("验证码已发送，请查收")
        // 开始计时
        verifyCodeViewModel.startVerifyCodeInterval()
    }

    // 请求验证码并请求服务器
    private fun requestVerifyCode() {
        // The button is disabled before the request so repeated taps cannot start parallel sends.
        // Only the failure branch re-enables it; after a success the countdown observer controls
        // it.
        val button = requireView().findViewById<TextView>(R.id.login_get_verify_code)!!
        button.isEnabled = false
        val fullPhone = loginViewModel.fullPhone
        val viewModel = loginViewModel
        JKLogin.sendSmsPassword(fullPhone, object : JkCallback<Api_USER_UpstreamSmsInfo> {
            override fun onComplete(
                errCode: Int,
                data: Api_USER_UpstreamSmsInfo?
            ) {
                // A zero errCode with null data also counts as failure, and since 0 is not a
                // listed code it shows the generic network message.
                val success = errCode == 0 && data != null
                val errorMsg = if (success) {
                    ""
                } else {
                    when (errCode) {
                        50096001 -> "服务器开小差，请稍后再试"
                        -370 -> "您的账号已被锁定"
                        1003050 -> "验证码发送失败"
                        else -> "网络异常，请稍后重试"
                    }
                }
                // The UI update is posted to the main thread through the view model's scope. It is
                // skipped entirely when the fragment is no longer visible, so a late result
                // changes nothing.
                viewModel.scope.launch(Dispatchers.Main) {
                    if (isVisible) {
                        if (success) {
                            showCodeSentAndStartCountdown()
                        } else {
                            val viewBtn = requireView().findViewById<TextView>(R.id.login_get_verify_code)!!
                            viewBtn.isEnabled = true
                            triggerCodeError(errorMsg)
                        }
                    }
                }
            }

            override fun onRawResponse(response: JkResponse?): Boolean {
                return false
            }
        })
    }

    // 登录成功后的处理
    internal fun enterAfterLogin() {
        // Success handling runs before the login flow is finished, both with this fragment's
        // context.
        ExecuteLogin.onLoginSuccess(requireContext())
        ExecuteLogin.finishLogin(requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_login_verify_code, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both models must be assigned before setUpViews, which reads them immediately.
        loginViewModel = ViewModelProviders.of(requireActivity()).get(LoginViewModel::class.java)

        verifyCodeViewModel = ViewModelProviders.of(this).get(VerifyCodeViewModel::class.java)

        setUpViews()
    }

    private fun setUpViews() {

        val verifyCodeIsSent = requireView().findViewById<TextView>(R.id.login_verify_code_is_send)!!
        val format = getString(R.string.verify_code_is_send)

        // The format string's placeholder is filled with the masked number, not the full one used
        // for requests.
        verifyCodeIsSent.text = String.format(format, loginViewModel.maskedPhone)

        // The countdown starts as soon as the screen is set up, so resend stays disabled until it
        // reaches 0.
        showCodeSentAndStartCountdown()

        /** 输入验证码 **/
        requireView().findViewById<TextInputEditText>(R.id.login_verify_code_input)!!.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

        })

        requireView().findViewById<TextInputEditText>(R.id.login_verify_code_input)!!.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
            }

        }

        setUpKeyboard(requireActivity(), requireView().findViewById<TextInputEditText>(R.id.login_verify_code_input)!!)

        requireView().findViewById<ImageView>(R.id.login_code_box_clear)!!.setOnClickListener {
            // Clearing sets the text to null, which empties the field.
            requireView().findViewById<TextInputEditText>(R.id.login_verify_code_input)!!.text = null
        }


        // 验证码发送、倒计时文字
        requireView().findViewById<TextView>(R.id.login_get_verify_code)!!.setOnClickListener {
            requestVerifyCode()
        }
        // 倒计时监听
        verifyCodeViewModel.countdown.observe(viewLifecycleOwner, Observer {
            // Only a value of exactly 0 re-enables resend with fixed text. Any other value,
            // including null, is formatted into the countdown string and keeps the button
            // disabled; for example 42 fills the placeholder with 42.
            if (it != null && it == 0) {
                requireView().findViewById<TextView>(R.id.login_get_verify_code)!!.text = "重新获取"
                requireView().findViewById<TextView>(R.id.login_get_verify_code)!!.isEnabled = true
            } else {
                requireView().findViewById<TextView>(R.id.login_get_verify_code)!!.text = String.format(getString(R.string.fetch_code_again), it)
                requireView().findViewById<TextView>(R.id.login_get_verify_code)!!.isEnabled = false
            }
        })

        /** 登录按钮 **/
        requireView().findViewById<AppCompatButton>(R.id.login_in_button)!!.setOnClickListener {
            // The dialog is handed to the callback, which is the only place it is dismissed.
            val dialog = StatusBarLoadingDialog(requireContext(), "")
            dialog.show()
            // The input is sent as typed, including an empty string, with no length check here.
            val code = requireView().findViewById<TextInputEditText>(R.id.login_verify_code_input)!!.text.toString()
            JKLogin.smsPasswordLogin(loginViewModel.fullPhone, code, VerifyCodeLoginCallback(loginViewModel, this, dialog))
        }

        requireView().findViewById<ImageView>(R.id.login_verify_code_back)!!.setOnClickListener {
            NavHostFragment.findNavController(this).navigateUp()
        }

    }

    // 显示验证码错误
    private fun triggerCodeError(errMsg: String) {
        // The visibility guard lets async callers call this after the fragment is hidden without
        // touching a missing view.
        if (isVisible) {
            requireView().findViewById<TextView>(R.id.login_input_code_error)!!.text = errMsg
        }
    }

    // 显示toast
    private fun showToast(text: String) {
        // isAdded, not isVisible, is checked because only a context is needed, so the toast can
        // still show while the fragment is attached but hidden.
        if (isAdded) {
            ToastUtil.showToast(requireContext().applicationContext, text)
        }
    }
}
