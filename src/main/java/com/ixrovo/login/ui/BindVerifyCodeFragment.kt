/*
 * Lets the user attach a phone number to an account by entering a code sent by SMS. When the view
 * is created, it reads the phone numbers from the activity-wide LoginViewModel and the resend
 * countdown from a VerifyCodeViewModel owned by this fragment, then wires up every control in
 * setUpViews. getVerifyCode asks JKLogin to send the SMS and switches back to the main thread
 * through the view model's scope; postRequestVerifyCode then either starts the countdown or shows
 * an error. The bind button passes the typed code to JKLogin.userNameBindMobile with a
 * UserNameBindMobileCallback, which calls back into postBindSuccess when the bind succeeds.
 */
package com.ixrovo.login.ui

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.textfield.TextInputEditText
import com.ixrovo.bricksandroid.basicsupport.Login.JKLogin
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkCallback
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkResponse
import com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.BizModel.Api_USER_UpstreamSmsInfo
import com.ixrovo.login.LoginViewModel
import com.ixrovo.login.R
import com.ixrovo.login.VerifyCodeViewModel
import com.ixrovo.login.showSoftInput
import com.ixrovo.login.schemelogin.ExecuteLogin
import com.ixrovo.support.ui.util.ToastUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 绑定手机
 */
class BindVerifyCodeFragment : Fragment() {

    /**
     * Scoped to the activity, so it holds the masked and full phone numbers already present in
     * that activity, and its coroutine scope is the one both callbacks use to reach the main
     * thread.
     */
    private lateinit var viewModel: LoginViewModel
    /**
     * Scoped to this fragment rather than its view, so its countdown value outlives a recreated
     * view, and setUpViews reads it to decide whether to request a new SMS.
     */
    private lateinit var codeViewModel: VerifyCodeViewModel

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_login_verify_code, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both view models are fetched before setUpViews because the first SMS request and every
        // listener read them.
        viewModel = ViewModelProviders.of(requireActivity())
                .get(LoginViewModel::class.java)
        codeViewModel = ViewModelProviders.of(this).get(VerifyCodeViewModel::class.java)
        setUpViews()
    }

    private fun setUpViews() {
        // The screen reuses the fragment_login_verify_code layout, so the title here and the
        // button label below are overwritten in code.
        requireView().findViewById<TextView>(R.id.login_verify_code_login_title)!!.text = "绑定手机"
        //set the phone number
        requireView().findViewById<TextView>(R.id.login_verify_code_is_send)!!.text =
                String.format(getString(R.string.verify_code_is_send), viewModel.maskedPhone)
        // An SMS is requested when the view is set up, unless a countdown from an earlier view is still running.
        if ((codeViewModel.countdown.value ?: 0) == 0) {
            // A null countdown counts as 0, so on a first view the SMS is requested at once; if
            // the view is recreated with, say, 42 seconds left, no request is made and the
            // observer below shows the remaining time.
            getVerifyCode()
        }
        requireView().findViewById<TextInputEditText>(R.id.login_verify_code_input)!!
                .addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    }
                })
        // The code input is focused and the keyboard opened right away, which also triggers the
        // focus listener that shows the clear icon.
        requireActivity().showSoftInput(requireView().findViewById<TextInputEditText>(R.id.login_verify_code_input)!!)
        requireView().findViewById<TextView>(R.id.login_get_verify_code)!!.setOnClickListener {
            getVerifyCode()
        }
        // The observer is tied to viewLifecycleOwner, so it stops with the view; 0 restores the
        // fetch_code label and enables the link, and any other value n is shown through
        // fetch_code_again with n while the link stays disabled.
        codeViewModel.countdown.observe(viewLifecycleOwner, Observer { countDown ->
            if (countDown == 0) {
                requireView().findViewById<TextView>(R.id.login_get_verify_code)!!.text = getString(R.string.fetch_code)
                requireView().findViewById<TextView>(R.id.login_get_verify_code)!!.isEnabled = true
            } else {
                requireView().findViewById<TextView>(R.id.login_get_verify_code)!!.text = String.format(
                        getString(R.string.fetch_code_again),
                        countDown
                )
                requireView().findViewById<TextView>(R.id.login_get_verify_code)!!.isEnabled = false
            }
        })
        //login button
        requireView().findViewById<Button>(R.id.login_in_button)!!.text = "绑定"
        requireView().findViewById<AppCompatButton>(R.id.login_in_button)!!.setOnClickListener {
            // The dialog is shown before the request and is dismissed only by
            // UserNameBindMobileCallback, and only while this fragment is still visible.
            val dialog = StatusBarLoadingDialog(requireContext(), "")
            dialog.show()
            // The code is sent exactly as typed, including when it is empty; no length check is
            // made here.
            val code = requireView().findViewById<TextInputEditText>(R.id.login_verify_code_input)!!.text.toString()
            // The request uses fullPhone, while the title shows only maskedPhone.
            JKLogin.userNameBindMobile(viewModel.fullPhone, code, UserNameBindMobileCallback(viewModel, this, dialog))
        }
        requireView().findViewById<TextInputEditText>(R.id.login_verify_code_input)!!.onFocusChangeListener =
                View.OnFocusChangeListener { v, hasFocus ->
                    if (hasFocus) {
                        requireView().findViewById<ImageView>(R.id.login_code_box_clear)!!
                                .visibility = View.VISIBLE
                    } else {
                        requireView().findViewById<ImageView>(R.id.login_code_box_clear)!!
                                .visibility = View.GONE
                    }
                }
        requireView().findViewById<ImageView>(R.id.login_code_box_clear)!!
                .setOnClickListener {
                    requireView().findViewById<TextInputEditText>(R.id.login_verify_code_input)!!
                            .text = null
                }
        requireView().findViewById<ImageView>(R.id.login_verify_code_back)!!
                .setOnClickListener {
                    requireActivity().finish()
                }
    }

    /**
     * Disabling the link first blocks repeat taps while the request is pending; on success it
     * stays disabled and the countdown takes over, and on failure postRequestVerifyCode enables it
     * again.
     */
    private fun getVerifyCode() {
        requireView().findViewById<TextView>(R.id.login_get_verify_code)!!.isEnabled = false
        JKLogin.sendSmsPassword(viewModel.fullPhone, object : JkCallback<Api_USER_UpstreamSmsInfo> {
            override fun onComplete(statusCode: Int, info: Api_USER_UpstreamSmsInfo?) {
                // Status 0 with a null info also counts as a failure; three codes have their own
                // messages, and every other case, including that one, gets the generic network
                // message.
                if (statusCode != 0 || info == null) {
                    val msg = when (statusCode) {
                        50096001 -> "服务器开小差，请稍后再试"
                        1003050 -> "验证码发送失败"
                        -370 -> "您的账号已被锁定"
                        else -> "网络异常，请稍后重试"
                    }
                    // The result is moved to Dispatchers.Main through the LoginViewModel scope and
                    // dropped if the fragment is no longer visible, so requireView is reached only
                    // while a view exists.
                    viewModel.scope.launch(Dispatchers.Main) {
                        if (isVisible) {
                            postRequestVerifyCode(false, msg)
                        }
                    }
                    return
                }
                viewModel.scope.launch(Dispatchers.Main) {
                    if (isVisible) {
                        postRequestVerifyCode(true, "")
                    }
                }
            }

            override fun onRawResponse(p0: JkResponse?): Boolean {
                return false
            }
        })
    }

    /**
     * On success, only the countdown is started; its observer then keeps the link disabled and
     * counts down.
     */
    private fun postRequestVerifyCode(isSuccess: Boolean, errorMsg: String) {
        if (isSuccess) {
            postToast("成功发送验证码")
            codeViewModel.startVerifyCodeInterval()
        } else {
            requireView().findViewById<TextView>(R.id.login_get_verify_code)!!.isEnabled = true
            postCodeError(errorMsg)
        }
    }

    /**
     * Writes the message into the error text under the code input; the visibility check keeps
     * requireView from running after the view is gone.
     */
    private fun postCodeError(errorMsg: String) {
        if (isVisible) {
            requireView().findViewById<TextView>(R.id.login_input_code_error)!!.text = errorMsg
        }
    }

    private fun postToast(content: String) {
        if (isVisible) {
            ToastUtil.showToast(requireContext(), content)
        }
    }

    /**
     * Called by UserNameBindMobileCallback on the main thread after the dialog is dismissed; the
     * toast comes first, then ExecuteLogin.loginSuccess runs with this fragment's context.
     */
    internal fun postBindSuccess() {
        postToast("绑定成功")
        ExecuteLogin.loginSuccess(requireContext())
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
