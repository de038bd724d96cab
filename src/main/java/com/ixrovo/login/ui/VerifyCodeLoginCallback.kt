/*
 * Handles the result of the SMS code login. On success it parses the JSON into Api_USER_LoginResp
 * and stores it, together with the full phone number, in MobileApiConfig. It then maps any failure
 * to a message and, on the main thread, dismisses the loading dialog and either calls the
 * fragment's enterAfterLogin or writes the message to the error text view.
 */
package com.ixrovo.login.ui

import android.widget.TextView
import com.ixrovo.bricksandroid.basicsupport.Config.MobileApiConfig
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkCallback
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkResponse
import com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.BizModel.Api_USER_LoginResp
import com.ixrovo.login.LoginViewModel
import com.ixrovo.login.R
import com.ixrovo.support.util.GsonUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

class VerifyCodeLoginCallback(private val model: LoginViewModel, private val fragment: LoginVerifyCodeFragment, private val loginButtonLoadingDialog: StatusBarLoadingDialog) : JkCallback<JSONObject> {
    override fun onRawResponse(response: JkResponse): Boolean = false

    override fun onComplete(errCode: Int, data: JSONObject?) {
        // This is a var because a parse failure can turn a reported success into a failure.
        var success = errCode == 0 && data != null
        if (success) {
            // The login model and phone are saved only when the JSON parses to a non-null
            // response; else the login fails.
            val resp: Api_USER_LoginResp? = GsonUtil.fromJsonObject(data, Api_USER_LoginResp::class.java)
            success = resp != null
            resp?.apply {
                MobileApiConfig.GetInstant().saveLoginModel(this)
                MobileApiConfig.GetInstant().setMobilePhone(model.fullPhone)
            }
        }
        // If errCode was 0 but parsing failed, no listed code matches and the generic network
        // message is used.
        val error = if (success) {
            ""
        } else {
            when (errCode) {
                -380 -> "您的账号已被锁定"
                1006400 -> "不能同时多端登录，请退出后再登录"
                1003010 -> "账号密码不正确"
                1003020 -> "该用户不存在"
                1008312 -> "验证码输入错误"
                1003070 -> "验证码不正确"
                else -> "网络异常，请稍后重试"
            }
        }
        // The UI step runs on the main thread via the view model scope. Both dismissing the dialog
        // and acting on the result happen only while the fragment is visible.
        model.scope.launch(Dispatchers.Main) {
            if (fragment.isVisible) {
                loginButtonLoadingDialog.dismiss()
                if (success) {
                    fragment.enterAfterLogin()
                } else {
                    fragment.requireView().findViewById<TextView>(R.id.login_input_code_error)!!.text = error
                }
            }
        }
    }
}
