/*
 * Receives the result of the phone-bind request started by BindVerifyCodeFragment and shows it on
 * that fragment's screen. Both outcomes switch to the main thread through the LoginViewModel
 * scope. They do nothing while the fragment is not visible, and in that case the loading dialog is
 * not dismissed either.
 */
package com.ixrovo.login.ui

import android.widget.TextView
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkCallback
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkResponse
import com.ixrovo.login.LoginViewModel
import com.ixrovo.login.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

class UserNameBindMobileCallback(
        private val loginViewModel: LoginViewModel,
        private val fragment: BindVerifyCodeFragment,
        private val dialog: StatusBarLoadingDialog) : JkCallback<JSONObject> {
        override fun onComplete(statusCode: Int, info: JSONObject?) {
            // Five known codes map to their own messages; any other status, or status 0 with a
            // null info, shows the generic network message in the error text under the code input.
            if (statusCode != 0 || info == null) {
                val httpMessage = when (statusCode) {
                    1008314 -> "请勿重复绑定"
                    1008315 -> "该手机号码已被绑定"
                    1003070 -> "验证码不正确"
                    -380 -> "错误次数过多，请稍后重试。"
                    1006300 -> "该用户不存在"
                    else -> "网络异常，请稍后重试"
                }
                loginViewModel.scope.launch(Dispatchers.Main) {
                    if (fragment.isVisible) {
                        dialog.dismiss()
                        fragment.requireView().findViewById<TextView>(R.id.login_input_code_error)!!.text = httpMessage
                    }
                }
                return
            }
            // On success, the dialog is dismissed before postBindSuccess shows its toast and
            // completes the login.
            loginViewModel.scope.launch(Dispatchers.Main) {
                if (fragment.isVisible) {
                    dialog.dismiss()
                    fragment.postBindSuccess()
                }
            }
        }

        override fun onRawResponse(response: JkResponse): Boolean {
            return false
        }
    }
