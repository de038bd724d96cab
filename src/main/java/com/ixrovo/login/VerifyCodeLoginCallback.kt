/*
 * Completes a verification-code login. When the response parses into Api_USER_LoginResp, it saves
 * the model and records the +86 phone in MobileApiConfig, then reports the result on the main
 * thread. Failure codes map to user-facing messages. viewModel and callback must both be set
 * before onComplete runs.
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

class VerifyCodeLoginCallback : JkCallback<JSONObject> {
    lateinit var viewModel: LoginViewModel
    lateinit var callback: (success: Boolean, errorMsg: String) -> Unit

    override fun onRawResponse(response: JkResponse): Boolean {
        return false
    }

    override fun onComplete(errorCode: Int, data: JSONObject?) {

        if (errorCode == 0 && data != null) {
            var model: Api_USER_LoginResp? = null
            model = GsonUtil.fromJsonObject(data, Api_USER_LoginResp::class.java)
            // The model and phone are saved, and success is reported, only when parsing succeeds.
            if (model != null) {
                MobileApiConfig.GetInstant().saveLoginModel(model)

                // fullPhone is read from the view model at this moment, so phone must still hold
                // the number used to log in. For example, phone "12345678901" stores
                // "+8612345678901".
                MobileApiConfig.GetInstant().mobilePhone = viewModel.fullPhone
            }

            viewModel.scope.launch(Dispatchers.Main) {
                // Code zero with data that does not parse reports failure with the generic
                // message, and nothing is saved.
                callback(model != null, if (model != null) "" else "网络异常，请稍后重试")
            }
        } else {
            // Unlisted codes, and code zero with null data, fall back to the generic network
            // message.
            val errorMsg = when (errorCode) {
                1003010 -> "账号密码不正确"
                1003070 -> "验证码不正确"
                1008312 -> "验证码输入错误"
                1003020 -> "该用户不存在"
                1006400 -> "不能同时多端登录，请退出后再登录"
                -380 -> "您的账号已被锁定"
                else -> "网络异常，请稍后重试"
            }
            viewModel.scope.launch(Dispatchers.Main) {
                callback(false, errorMsg)
            }
        }
    }
}
