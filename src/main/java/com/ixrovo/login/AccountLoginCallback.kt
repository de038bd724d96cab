/*
 * Turns the result of an account-and-password login request into a success flag and a user-facing
 * message for the caller. On success the response JSON is parsed into Api_USER_LoginResp and saved
 * through MobileApiConfig. On failure the error code picks the message. Both viewModel and
 * callback must be assigned before onComplete runs, or Kotlin throws on the lateinit read. Every
 * result is launched on the main thread through the view model's scope.
 */
package com.ixrovo.login

import com.ixrovo.bricksandroid.basicsupport.Config.MobileApiConfig
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkCallback
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkResponse
import com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.BizModel.Api_USER_LoginResp
import com.ixrovo.support.util.GsonUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

class AccountLoginCallback : JkCallback<JSONObject> {
    lateinit var viewModel: LoginViewModel
    lateinit var callback: (success: Boolean, errorMsg: String) -> Unit

    override fun onRawResponse(response: JkResponse): Boolean {
        return false
    }

    override fun onComplete(errorCode: Int, data: JSONObject?) {
        if (errorCode == 0 && data != null) {
            var model: Api_USER_LoginResp? = null
            model = GsonUtil.fromJsonObject(data, Api_USER_LoginResp::class.java)
            // Only a parsed model is saved, and success is reported only when parsing gives a model.
            if (model != null) {
                MobileApiConfig.GetInstant().saveLoginModel(model)
            }

            // If the view model has already been cleared, its scope is cancelled, so this launch
            // never runs the callback.
            viewModel.scope.launch(Dispatchers.Main) {
                callback(model != null, if (model != null) "" else "网络异常，请稍后重试")
            }
        } else {
            // Unlisted nonzero codes fall back to the generic network message. Code zero with null
            // data also lands here; no listed code is zero, so it gets that message too.
            val errorMsg = when (errorCode) {
                1003010 -> "用户名或密码错误"
                1006400 -> "不能同时多端登录，请退出后再登录"
                1008312 -> "验证码输入错误"
                1003070 -> "验证码不正确"
                1003020 -> "该用户不存在"
                -380 -> "错误次数过多，请稍后重试。"
                else -> "网络异常，请稍后重试"
            }

            viewModel.scope.launch(Dispatchers.Main) {
                callback(false, errorMsg)
            }
        }
    }


}
